/*
 * Lets code that throws checked exceptions run where only unchecked ones fit: checkException
 * rethrows any Exception wrapped in a RuntimeException.
 */
package com.raltafen.cda.core.exception;

@FunctionalInterface
public interface ThrowingRunnable {

    void run() throws Exception;

    static void checkException(ThrowingRunnable runnable){
        try {
            runnable.run();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
