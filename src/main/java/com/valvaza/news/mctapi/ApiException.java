package com.valvaza.news.mctapi;

import android.text.TextUtils;

import com.valvaza.news.mctbase.BaseBean;

/**
 * An error answer of the server (a state other than success), with the answer itself. Its message
 * is the answer's client_msg, else its error_msg.
 */
public class ApiException extends RuntimeException {

    private BaseBean<?> baseBean;

    public ApiException() {
    }

    /** The answer; raw, so a caller reads it with the result type it expects. */
    @SuppressWarnings("rawtypes")
    public BaseBean getBaseBean() {
        return baseBean;
    }

    public void setBaseBean(BaseBean<?> baseBean) {
        this.baseBean = baseBean;
    }

    @Override
    public String getMessage() {
        if (baseBean == null) {
            return super.getMessage();
        }
        if (!TextUtils.isEmpty(baseBean.getClient_msg())) {
            return baseBean.getClient_msg();
        }
        return baseBean.getError_msg();
    }
}
