package com.valvaza.news.mctmine.model;

/**
 * The answer of the report server to an uploaded action log: success, and the id the server gave
 * the file (msg).
 */
public class UploadLogFileResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
