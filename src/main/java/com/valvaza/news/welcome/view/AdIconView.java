/*
 * View callback that receives the list of ad icon entities to display.
 */
package com.valvaza.news.welcome.view;

import com.valvaza.news.mctbase.BaseView;
import com.valvaza.news.mctmine.model.AdIconEntity;

import java.util.List;

public interface AdIconView extends BaseView {
    void showAdIcons(List<AdIconEntity> adIconEntityList);
}
