package com.valvaza.news.mctapi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Gson converter of ApiManager's Retrofits: answers are read by {@link GsonResponseConverter} (which turns the
 * server's error states into {@link ApiException}); request bodies are written as JSON by Gson.
 */
public final class GsonConverterProvider extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory requestFactory;

    public static GsonConverterProvider create(Gson gson) {
        return new GsonConverterProvider(gson);
    }

    private GsonConverterProvider(Gson gson) {
        this.gson = gson;
        this.requestFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new GsonResponseConverter<>(gson, gson.getAdapter(TypeToken.get(type)));
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return requestFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
