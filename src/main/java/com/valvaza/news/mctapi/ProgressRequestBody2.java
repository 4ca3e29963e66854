package com.valvaza.news.mctapi;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装请求体实现上传进度监听
 *
 */
public class ProgressRequestBody2 extends RequestBody {

    //实际请求体
    private MultipartBody body;
    //当前写入字节数
    private long bytesWritten;
    //进度回调接口
    private ProgressListener listener;

    /**
     * 构造函数，赋值
     * @param requestBody 待包装的请求体
     * @param listener 回调接口
     */
    public ProgressRequestBody2(MultipartBody requestBody, ProgressListener listener) {
        this.body = requestBody;
        this.listener = listener;
    }

    /**
     * 重写调用实际的请求体的contentType
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    /**
     * 重写调用实际的请求体的contentLength
     * @return contentLength
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    /**
     * 重写进行写入
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        bytesWritten = 0;
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {

            //总字节数
            final long totalLength = contentLength();

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调
                if (listener != null) {
                    listener.onProgress(bytesWritten, totalLength, (int) (bytesWritten * 100.0 / totalLength), bytesWritten >= totalLength);
                }
                super.write(source, byteCount);
            }
        });
        //将此包装成OKio，有利于写入
        body.writeTo(bufferedSink);
        //必须调用flush，否则最后一部分数据可能不会被写入
        bufferedSink.flush();
    }

    /**
     * 进度回调接口
     *
     */
    public interface ProgressListener {
        /**
         * 写入进度回调
         * @param totalBytesRead 当前写入字节数
         * @param totalLength 总字节数
         * @param progress 百分比
         * @param done 是否完成
         */
        void onProgress(long totalBytesRead, long totalLength, int progress, boolean done);
    }
}
