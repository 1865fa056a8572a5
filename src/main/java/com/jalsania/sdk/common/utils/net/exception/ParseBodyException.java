package com.jalsania.sdk.common.utils.net.exception;

/**
 * The response body could not be read or turned into the expected type.
 */
public class ParseBodyException extends Exception {

    public ParseBodyException(String message) {
        super(message);
    }
}
