/*
 * Loader contract CodesLoader tries in order; both implementations return null on failure.
 */
package com.raltafen.cda.core.helper;

import com.raltafen.acrs.cda.nomenclature.Nomenclature;

public interface NomenclatureLoader {
    Nomenclature load(String fileName);
}
