package com.valvaza.news.mctbase.behaviour.app;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import com.valvaza.news.mctbase.behaviour.BaseBehaviour;

/**
 * One API request of the app ("app_request"): its path, query, method, when it was sent, how long
 * the answer took and its HTTP code. The interceptors keep the record by path while the request
 * runs and take it back when the answer comes.
 */
public class AppRequestBehaviour extends BaseBehaviour {
    private static final Map<String, AppRequestBehaviour> RUNNING = new ConcurrentHashMap<>();

    private String url = "";
    private String params = "";
    private String request_time = "";
    private String request_method = "";
    private String request_uuid = "";
    private long response_time;
    private String response_flag = "";

    public static void putAppBehaviour(AppRequestBehaviour behaviour) {
        if (behaviour != null && behaviour.url != null) {
            RUNNING.put(behaviour.url, behaviour);
        }
    }

    /** The running request of this path, taken out of the running ones; null if none. */
    public static AppRequestBehaviour getAppBehaviour(String url) {
        return url == null ? null : RUNNING.remove(url);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params == null ? "" : params;
    }

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }

    public String getRequest_method() {
        return request_method;
    }

    public void setRequest_method(String request_method) {
        this.request_method = request_method;
    }

    public String getRequest_uuid() {
        return request_uuid;
    }

    public void setRequest_uuid(String request_uuid) {
        this.request_uuid = request_uuid == null ? "" : request_uuid;
    }

    public long getResponse_time() {
        return response_time;
    }

    public void setResponse_time(long response_time) {
        this.response_time = response_time;
    }

    public String getResponse_flag() {
        return response_flag;
    }

    public void setResponse_flag(String response_flag) {
        this.response_flag = response_flag;
    }

    @Override
    public String getServiceName() {
        return "app_request";
    }
}
