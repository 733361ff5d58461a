/*
 * A checked exception holding only a message, so every caller must catch or declare it.
 */
package com.crm.rely.backend.exception;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
