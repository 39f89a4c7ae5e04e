package com.facebook;

/** Stand-in for the Facebook SDK (the Facebook app and service are not rebuilt). */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
