/*
 * Generic, serializable envelope of a server reply: result holds the payload of type T, while
 * error_msg, client_msg and error_code describe a failure, so callers check isSuccess before
 * reading result.
 */
package com.valvaza.news.mctbase;

import java.io.Serializable;

/**
 * The server's answer: {state, result, error_msg, client_msg}. State 1 is success; any other
 * state is an error whose client_msg is the text for the user.
 */
public class BaseBean<T> implements Serializable {

    /**
     * The only state isSuccess accepts; a bean from the no-argument constructor has state 0 and so
     * counts as a failure until setState(1).
     */
    public static final int STATE_SUCCESS = 1;

    private int state;
    private T result;
    private String error_msg;
    private String client_msg;
    private String error_code;

    public BaseBean() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getClient_msg() {
        return client_msg;
    }

    public void setClient_msg(String client_msg) {
        this.client_msg = client_msg;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    /**
     * Looks at state alone: a successful reply may still carry a null result, and error_code plays
     * no part.
     */
    public boolean isSuccess() {
        return state == STATE_SUCCESS;
    }
}
