package com.facebook;

/** Stand-in for the Facebook SDK (the Facebook app and service are not rebuilt). */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
