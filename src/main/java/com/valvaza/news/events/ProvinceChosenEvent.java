package com.valvaza.news.events;

import com.valvaza.news.mctrelease.entity.ProvinceEntity;

/** A province picked in the province list, for the location editor. */
public class ProvinceChosenEvent {
    private final ProvinceEntity province;

    public ProvinceChosenEvent(ProvinceEntity province) {
        this.province = province;
    }

    public ProvinceEntity getProvince() {
        return province;
    }
}
