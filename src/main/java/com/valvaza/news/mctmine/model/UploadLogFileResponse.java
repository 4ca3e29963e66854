package com.valvaza.news.mctmine.model;

import com.valvaza.news.mctbase.BaseBean;

/** The answer to an uploaded action log: the state (1: stored) and msg, the id the server gave the file. */
public class UploadLogFileResponse extends BaseBean<Object> {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
