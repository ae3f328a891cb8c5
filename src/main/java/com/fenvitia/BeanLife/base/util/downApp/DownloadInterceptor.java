/*
 * Wraps every HTTP response body that passes through the OkHttp client in a JsResponseBody, so
 * that reading the body reports download progress to the listener given at construction.
 */
package com.fenvitia.BeanLife.base.util.downApp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DownloadInterceptor implements Interceptor {
    private DownloadListener downloadListener;

    public DownloadInterceptor(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        return originalResponse.newBuilder().body(new JsResponseBody(originalResponse.body(),
                downloadListener)).build();
    }
}
