/*
 * Downloads a file over HTTP with Retrofit and RxJava 2 and saves it to a local path. The
 * constructor builds an OkHttp client that carries an interceptor made from the same callback.
 * download2 runs the request on the io scheduler, writes the body to disk on the computation
 * scheduler, then hands the stream to the caller's observer on the main thread; cancel disposes
 * the observer from the latest call.
 */
package com.valvaza.news.mctTranslate.download;

import androidx.annotation.NonNull;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Description: Rxjava2+Rxandroid+okhttp+retrofit
 */
public class FileDownloader2 {

    /**
     * Receives onStart and the write errors, and is also handed to the interceptor.
     */
    private DownloadCallback listener;
    private DisposableObserver observer;
    private Retrofit retrofit;

    public FileDownloader2(String baseUrl, DownloadCallback listener) {
        this.listener = listener;
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(false) //连接失败后是否重新连接
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL whose path does not end in a slash, so baseUrl must end with
        // one.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Write failures go to onError and are not rethrown, so the stream still reaches the observer
     * afterwards.
     */
    private void writeToFile(InputStream in, String outFilePath) {
        File file = new File(outFilePath);
        // The delete result is ignored; FileOutputStream truncates an existing file anyway.
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            int b;
            byte[] buffer = new byte[1024];
            // b is the count actually read, so a 2500-byte body is written as 1024, 1024 and 452
            // bytes.
            while ((b = in.read(buffer)) != -1) {
                out.write(buffer, 0, b);
            }
            in.close();
            out.close();
        } catch (FileNotFoundException e) {
            listener.onError("FileNotFoundException");
        } catch (IOException e) {
            listener.onError("IOException");
        } finally {
            // Runs on every path, so both streams are closed even after an exception; close
            // failures are swallowed.
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void download2(@NonNull String destPath, final String savePath, DisposableObserver observer) {
        this.observer = observer;
        // Called on the caller's thread before the request is subscribed.
        listener.onStart();
        DownloadService service = retrofit.create(DownloadService.class);
        service.download(destPath)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        writeToFile(inputStream, savePath);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Disposes only the observer from the most recent download2 call; does nothing before the
     * first call or once that observer is disposed.
     */
    public void cancel() {
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
    }

}
