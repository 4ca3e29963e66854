package com.valvaza.news.mctTranslate.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Wraps each response body so that reading it reports the download progress to the callback. */
public class ProgressInterceptor implements Interceptor {

    private final DownloadCallback listener;

    public ProgressInterceptor(DownloadCallback listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener))
                .build();
    }
}
