package com.cyromex.tbinews.network;

/**
 * A failed feed fetch. The code is the HTTP status, or 408 when the server could not be reached
 * and 500 for any other error.
 */
public class FetchException extends Exception {

    private final int code;

    public FetchException(int code) {
        super("Fetch failed with code " + code);
        this.code = code;
    }

    public FetchException(int code, Throwable cause) {
        super("Fetch failed with code " + code, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
