/*
 * Retrofit converter that reads the whole response text once and checks its "state" field for
 * server-reported errors. For those errors it throws an ApiException carrying the parsed BaseBean;
 * otherwise it hands the same text to the Gson TypeAdapter. Text that is not a JSON object skips
 * the checks and goes straight to the adapter. The response body is closed in every case.
 */
package com.valvaza.news.mctapi;

import android.text.TextUtils;

import com.google.common.base.Charsets;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.valvaza.news.mctbase.BaseBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

/**
 * Converts a {@link ResponseBody} to an object using Gson.
 *
 * @param <T> Return type of retrofit interface method
 */
public class GsonResponseConverter<T> implements Converter<ResponseBody,T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    /**
     * 构造函数
     *
     * @param gson    Gson
     * @param adapter adapter
     */
    GsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        try {
            // body.string() consumes the stream, so every later step works from data; the bytes
            // for the adapter are rebuilt from it below.
            String data = body.string();
            /**
             * 在此处检查token失效等异常
             */
            try {
                JSONObject jo = new JSONObject(data);
                if (jo.has("state")) {
                    // A non-numeric state throws JSONException, which is ignored below, so the
                    // response is then parsed normally.
                    int errorCode = jo.getInt("state");
                    // 服务器告知发生错误
                    if (errorCode == 1010 ||
                            errorCode == 1016 ||
                            errorCode == 1202 ||
                            errorCode == 1201 ||
                            errorCode == 1701 ||
                            errorCode == 1302 ||
                            errorCode == 1702 ||
                            errorCode == 1703 ||
                            errorCode == 40003 ||
                            errorCode == 50911) {
                        // If the result field is missing, get throws JSONException and the
                        // response goes to the adapter unchanged. A result that is an array, a
                        // number or null matches neither branch below and is also parsed normally.
                        Object result = jo.get("result");

                        // 如果是string，表示是错误信息
                        if (result instanceof String) {
                            ApiException exception = new ApiException();
                            Type type = new TypeToken<BaseBean<String>>() {
                            }.getType();
                            BaseBean<String> baseBeanResult = gson.fromJson(data, type);
                            exception.setBaseBean(baseBeanResult);
                            throw exception;
                        }

                        // 如果是JSONObject
                        if (result instanceof JSONObject) {
                            ApiException exception = new ApiException();
                            Type jsonObjectType = new TypeToken<BaseBean<JSONObject>>() {
                            }.getType();
                            BaseBean<JSONObject> baseBeanResult = gson.fromJson(data, jsonObjectType);
                            exception.setBaseBean(baseBeanResult);
                            throw exception;
                        }
                    }

                    // With state 0, only an empty string result is turned into an exception:
                    // {"state":0,"result":""} throws, while {"state":0,"result":"ok"} reaches the
                    // adapter.
                    if (errorCode == 0 && jo.has("result")) {
                        Object result = jo.get("result");
                        if (result instanceof String) {
                            String msg = result.toString();
                            if (TextUtils.isEmpty(msg)) {
                                ApiException exception = new ApiException();
                                Type type = new TypeToken<BaseBean<String>>() {
                                }.getType();
                                BaseBean<String> baseBeanResult = gson.fromJson(data, type);
                                exception.setBaseBean(baseBeanResult);
                                throw exception;
                            }
                        }
                    }
                }
            } catch (JSONException ignore) {
                // do nothing
            }
            // The charset comes from the Content-Type header when it is present, else UTF-8. The
            // text is re-encoded with it, so the reader decodes it back to the same characters.
            Charset charset = Charsets.UTF_8;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                charset = contentType.charset(Charsets.UTF_8);
            }

            InputStream inputStream = new ByteArrayInputStream(data.getBytes(charset));
            JsonReader jsonReader = gson.newJsonReader(new InputStreamReader(inputStream, charset));
            return adapter.read(jsonReader);
        } finally {
            // Runs both on a normal return and when an ApiException is thrown above, so the body
            // is closed either way.
            body.close();
        }
    }
}
