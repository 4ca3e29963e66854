/*
 * Stand-in for the Google Places SDK (the served places 6.0/6.1 lacks LAT_LNG, getLatLng, setCountry).
 * Replaces com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse. No network: requests answer with empty
 * results through a gms Task.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.util.List;

public final class FindAutocompletePredictionsResponse {
    private final List<AutocompletePrediction> predictions;

    public FindAutocompletePredictionsResponse(List<AutocompletePrediction> predictions) {
        this.predictions = predictions;
    }

    public List<AutocompletePrediction> getAutocompletePredictions() {
        return predictions;
    }
}
