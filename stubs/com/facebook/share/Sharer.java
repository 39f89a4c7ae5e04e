package com.facebook.share;

/** Stand-in for the Facebook SDK (the Facebook app and service are not rebuilt). */
public interface Sharer {
    class Result {
    }
}
