/*
 * Error record sent under the service name app_error_log; its message and stack are never null,
 * because the setters turn null into an empty string, and its log time comes from getDateTime when
 * read.
 */
package com.valvaza.news.mctbase.behaviour;

/**
 * A crash or error of the app ("app_error_log"): its message, its stack and its kind (1 crash).
 */
public class CrashLogBehaviour extends BaseBehaviour {
    private String message = "";
    private String stack = "";
    /**
     * Stays 0 until setLog_type is called.
     */
    private int log_type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        // Turning null into an empty string keeps the field a string in every record sent.
        this.message = message == null ? "" : message;
    }

    public String getStack() {
        return stack;
    }

    public void setStack(String stack) {
        this.stack = stack == null ? "" : stack;
    }

    public int getLog_type() {
        return log_type;
    }

    public void setLog_type(int log_type) {
        this.log_type = log_type;
    }

    public String getLog_datetime() {
        return getDateTime();
    }

    @Override
    public String getServiceName() {
        return "app_error_log";
    }
}
