/*
 * Stand-in for the Google Places SDK (the served places 6.0/6.1 lacks LAT_LNG, getLatLng, setCountry).
 * Replaces com.google.android.libraries.places.api.net.FetchPlaceRequest. No network: requests answer with empty
 * results through a gms Task.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;

import java.util.List;

public final class FetchPlaceRequest {
    private final String placeId;
    private final List<Place.Field> placeFields;
    private final CancellationToken cancellationToken;

    private FetchPlaceRequest(Builder b) {
        placeId = b.placeId;
        placeFields = b.placeFields;
        cancellationToken = b.cancellationToken;
    }

    public static Builder builder(String placeId, List<Place.Field> placeFields) {
        return new Builder(placeId, placeFields);
    }

    public String getPlaceId() {
        return placeId;
    }

    public List<Place.Field> getPlaceFields() {
        return placeFields;
    }

    public CancellationToken getCancellationToken() {
        return cancellationToken;
    }

    public static final class Builder {
        private final String placeId;
        private final List<Place.Field> placeFields;
        private CancellationToken cancellationToken;

        private Builder(String placeId, List<Place.Field> placeFields) {
            this.placeId = placeId;
            this.placeFields = placeFields;
        }

        public Builder setCancellationToken(CancellationToken token) {
            this.cancellationToken = token;
            return this;
        }

        /**
         * The token is ignored and the request has no getSessionToken, unlike the Places SDK,
         * whose fetch request keeps the session token it is given.
         */
        public Builder setSessionToken(AutocompleteSessionToken token) {
            return this;
        }

        public FetchPlaceRequest build() {
            return new FetchPlaceRequest(this);
        }
    }
}
