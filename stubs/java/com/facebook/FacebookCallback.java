// Stand-in for the Facebook SDK's FacebookCallback (the real SDK is not available here): how a login or
// dialog result reaches the app (see CallbackManagerImpl).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
