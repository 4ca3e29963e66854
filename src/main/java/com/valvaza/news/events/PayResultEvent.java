package com.valvaza.news.events;

/** The result of a payment: code 0 paid, -1 failed, 1 cancelled (with the message). */
public class PayResultEvent {
    private final int code;
    private final String message;

    public PayResultEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /** Same as the code. */
    public int getState() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
