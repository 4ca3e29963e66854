/*
 * Stand-in for the Google Places SDK (the served places 6.0/6.1 lacks LAT_LNG, getLatLng, setCountry).
 * Replaces com.google.android.libraries.places.api.net.PlacesClient. No network: requests answer with empty
 * results through a gms Task.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.Place;

import java.util.Collections;

public interface PlacesClient {
    Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request);

    Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request);

    /** With no Places service: a fetched place has only its id, a search finds nothing; cancelled requests cancel. */
    final class Local implements PlacesClient {
        private static boolean cancelled(CancellationToken token) {
            return token != null && token.isCancellationRequested();
        }

        @Override
        public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
            if (cancelled(request.getCancellationToken())) return Tasks.forCanceled();
            return Tasks.forResult(new FetchPlaceResponse(new Place(request.getPlaceId(), null, null)));
        }

        @Override
        public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
            if (cancelled(request.getCancellationToken())) return Tasks.forCanceled();
            return Tasks.forResult(new FindAutocompletePredictionsResponse(Collections.emptyList()));
        }
    }
}
