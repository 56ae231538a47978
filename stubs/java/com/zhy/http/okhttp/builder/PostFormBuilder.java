// Replacement for PostFormBuilder of the "okhttputils" HTTP library (com.zhy.http.okhttp; not served by
// any registry here): a POST request with a form-encoded body (null values skipped).
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                body.add(e.getKey(), e.getValue());
            }
        }
        return new RequestCall(newRequest(HttpUrl.get(url)).post(body.build()).build());
    }
}
