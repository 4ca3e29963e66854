/*
 * Reports either the loaded province list or a bare failure that carries no reason.
 */
package com.valvaza.news.release.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctrelease.entity.ProvinceEntity;

import java.util.List;

/** A screen that lists the provinces. */
public interface ProvinceView extends BaseView {

    void onProvincesLoaded(List<ProvinceEntity> provinces);

    void onProvincesFailed();
}
