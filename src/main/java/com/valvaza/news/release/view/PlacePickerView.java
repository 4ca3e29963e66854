package com.valvaza.news.release.view;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.valvaza.news.mctbase.BaseView;

import java.util.List;

/** A screen that searches addresses: the predictions of a query and the place of one. */
public interface PlacePickerView extends BaseView {

    /** Null when the search failed. */
    void onPredictionsLoaded(List<AutocompletePrediction> predictions);

    void onPlaceFetched(Place place);
}
