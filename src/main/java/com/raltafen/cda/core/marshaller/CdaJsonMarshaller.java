/*
 * Turns any object into a JSON string and reads such a string back into the type given at
 * construction, using one Jackson mapper shared by all instances. A failure in either direction is
 * logged and rethrown as CDAException with the cause attached.
 */
package com.raltafen.cda.core.marshaller;

import com.raltafen.cda.core.exception.CDAException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Writes a Cda as JSON and reads it back, through the Jackson annotations of the entities.
 * Properties that are only written (read-only getters) are ignored when reading.
 */
public class CdaJsonMarshaller<T> {
    private static final Logger logger = LogManager.getLogger(CdaJsonMarshaller.class);

    /**
     * Jackson's ObjectMapper may be shared between threads once it is configured. With this
     * feature off, a JSON property that has no matching setter is skipped instead of failing the
     * read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    private final Class<T> tClass;

    public CdaJsonMarshaller(Class<T> tClass) {
        this.tClass = tClass;
    }

    public String marshall(Object cda) throws CDAException {
        try {
            return MAPPER.writeValueAsString(cda);
        } catch (JsonProcessingException e) {
            logger.error("JSON marshalling failed", e);
            throw new CDAException("JSON marshalling failed : " + e.getMessage(), e);
        }
    }

    public T unmarshall(String json) throws CDAException {
        try {
            return MAPPER.readValue(json, tClass);
        } catch (JsonProcessingException e) {
            logger.error("JSON unmarshalling failed", e);
            throw new CDAException("JSON unmarshalling failed : " + e.getMessage(), e);
        }
    }
}
