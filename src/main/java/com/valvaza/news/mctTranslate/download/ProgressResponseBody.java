/*
 * Wraps an OkHttp response body so that reading it reports download progress. Length and type pass
 * straight through. source() returns one cached buffered source whose reads add to a running byte
 * total, which is logged and sent to the callback as a percentage.
 */
package com.valvaza.news.mctTranslate.download;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private DownloadCallback listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, DownloadCallback listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public BufferedSource source() {
        // Built once and reused, so the byte counter keeps accumulating across calls to source().
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            // 当前读取字节数
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // 调用源获取下一个字节并存储在接收器中，返回读取的字节数
                long bytesRead = super.read(sink, byteCount);
                // 计算累计读取字节数
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long contentLength = responseBody.contentLength();
                if (contentLength > 0) {
                    Log.e("download", "read: " + (int) (totalBytesRead * 100 / contentLength));
                }
                // Skipped at end of stream and when the length is unknown or zero. For example,
                // 512 of 2048 bytes gives 512*100/2048 = 25, multiplied in long before dividing.
                if (null != listener && -1 != bytesRead && contentLength > 0) {
                    listener.onProgress((int) (totalBytesRead * 100 / contentLength));
                }
                return bytesRead;
            }
        };
    }

}
