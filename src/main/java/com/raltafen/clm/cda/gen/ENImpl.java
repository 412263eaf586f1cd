package com.raltafen.clm.cda.gen;

/**
 * An entity name built by hand; JAXB writes it as the EN it extends, nullFlavor included.
 */
public class ENImpl extends EN {
}
