package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK (the Facebook app and service are not rebuilt). The login and share
 * screens belong to the Facebook app, which is absent; their results come back to the activity
 * and are handed here. A result with the extra "error" is an error, RESULT_OK with data a success,
 * anything else a cancel.
 */
public class CallbackManager {
    /** Reads a success out of a result's data. */
    public interface Reader<RESULT> {
        RESULT read(Intent data);
    }

    private interface Delivery {
        void deliver(int resultCode, Intent data);
    }

    private final Map<Integer, Delivery> deliveries = new HashMap<>();

    public <RESULT> void register(int requestCode, FacebookCallback<RESULT> callback, Reader<RESULT> reader) {
        deliveries.put(requestCode, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                callback.onSuccess(reader.read(data));
            } else {
                callback.onCancel();
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Delivery delivery = deliveries.get(requestCode);
        if (delivery != null) {
            delivery.deliver(resultCode, data);
        }
        return delivery != null;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
