package com.valvaza.news.event3;

public class ValueHolder {

    /**
     * The constructor always overwrites this -1 default, even with null.
     */
    private Long value = (Long) (-1L);

    public ValueHolder(Long value) {
        this.value = value;
    }

    public Long getValue() {
        return value;
    }

}
