package com.valvaza.news.mctrelease.entity;

/**
 * One estate option (sale method, type or style) as the server lists it.
 */
public class EstateParamsResponseEntity {
    private long id;
    private String name;
    private String saleMethod;

    public EstateParamsResponseEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSaleMethod() {
        return saleMethod;
    }

    public void setSaleMethod(String saleMethod) {
        this.saleMethod = saleMethod;
    }

}
