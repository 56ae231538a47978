// Stand-in for the Facebook SDK's CallbackManager implementation (the real SDK is not available here).
// Results are routed by request code, as the real SDK does: a callback registered for a request code
// (LoginManager 64206, ShareDialog 64207, GameRequestDialog 64210) on any CallbackManager is reachable
// from every CallbackManager's onActivityResult; the last registration for a code wins. Other codes
// are not handled (onActivityResult returns false).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public final class CallbackManagerImpl implements CallbackManager {
    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    /**
     * A Facebook dialog's result: RESULT_CANCELED -> onCancel; no data or a string extra "error" ->
     * onError; otherwise onSuccess with the result read from the data.
     */
    public abstract static class DialogCallback<R> implements Callback {
        private final FacebookCallback<R> callback;

        protected DialogCallback(FacebookCallback<R> callback) {
            this.callback = callback;
        }

        protected abstract R result(Intent data);

        @Override
        public void onActivityResult(int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data == null || data.getStringExtra("error") != null) {
                callback.onError(new FacebookException(data == null ? "no result" : data.getStringExtra("error")));
            } else {
                callback.onSuccess(result(data));
            }
        }
    }

    private static final Map<Integer, Callback> CALLBACKS = new HashMap<>();

    public static synchronized void registerCallback(int requestCode, Callback callback) {
        CALLBACKS.put(requestCode, callback);
    }

    private static synchronized Callback getCallback(int requestCode) {
        return CALLBACKS.get(requestCode);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = getCallback(requestCode);
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
