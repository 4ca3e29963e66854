/*
 * Callbacks for three lists, content types and two estate parameter lists. A single onFail is
 * shared by all three lists, so a failure does not say which load failed.
 */
package com.valvaza.news.release.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctrelease.entity.EstateParamsResponseEntity;
import com.valvaza.news.mctrelease.entity.TypeEntity;

import java.util.List;

/** A screen that lists types to choose from. */
public interface ChoiceListView extends BaseView {

    void onContentTypesLoaded(List<TypeEntity> types);

    void onEstateType1Loaded(List<EstateParamsResponseEntity> types);

    void onEstateType2Loaded(List<EstateParamsResponseEntity> types);

    void onFail();
}
