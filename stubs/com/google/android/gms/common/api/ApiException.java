package com.google.android.gms.common.api;

/** Stand-in for Google sign-in (the sign-in service is not rebuilt): a failed call. */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(String.valueOf(statusCode));
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
