/*
 * Shares three status codes, completed, active and aborted, with implementers.
 */
package com.raltafen.cda.core.util;

public interface HasStatus {
    String STATUS_COMPLETED = "completed";
    String STATUS_ACTIVE = "active";
    String STATUS_ABORTED = "aborted";

}
