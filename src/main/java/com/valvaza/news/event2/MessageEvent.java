/*
 * Holds a single text message in a public, mutable field.
 */
package com.valvaza.news.event2;

public class MessageEvent {
    public String message;

    public MessageEvent(String message) {
        this.message = message;
    }
}
