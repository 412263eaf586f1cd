/*
 * Joins structured and unstructured CDA contracts into one document type.
 */
package com.raltafen.cda.core.api;

public interface CdaMixed extends CdaStructured, CdaUnStructured{

}
