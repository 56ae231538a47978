// Replacement for Callback of the "okhttputils" HTTP library (com.zhy.http.okhttp; not served by any
// registry here): turns the OkHttp response into T (on the network thread); onError / onResponse run on
// the Android main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
