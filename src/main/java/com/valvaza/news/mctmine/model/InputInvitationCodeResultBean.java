package com.valvaza.news.mctmine.model;

/**
 * The coins given for an invitation code or a bound phone; the server may send the coin as a number
 * or as a text, so it stays untyped.
 */
public class InputInvitationCodeResultBean {
    private Object coin;

    public Object getCoin() {
        return coin;
    }
}
