/*
 * Stand-in for the Google Places SDK (the served places 6.0/6.1 lacks LAT_LNG, getLatLng, setCountry).
 * Replaces com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest. No network: requests answer with empty
 * results through a gms Task.
 */
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.LocationRestriction;

public final class FindAutocompletePredictionsRequest {
    private final String query;
    private final String country;
    private final LocationRestriction locationRestriction;
    private final AutocompleteSessionToken sessionToken;
    private final CancellationToken cancellationToken;

    private FindAutocompletePredictionsRequest(Builder b) {
        query = b.query;
        country = b.country;
        locationRestriction = b.locationRestriction;
        sessionToken = b.sessionToken;
        cancellationToken = b.cancellationToken;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getQuery() {
        return query;
    }

    public String getCountry() {
        return country;
    }

    public LocationRestriction getLocationRestriction() {
        return locationRestriction;
    }

    public AutocompleteSessionToken getSessionToken() {
        return sessionToken;
    }

    public CancellationToken getCancellationToken() {
        return cancellationToken;
    }

    /**
     * Only query, country, location restriction, session token and cancellation token are kept;
     * the Places SDK builder also takes others, such as a location bias, an origin and a type
     * filter.
     */
    public static final class Builder {
        private String query;
        private String country;
        private LocationRestriction locationRestriction;
        private AutocompleteSessionToken sessionToken;
        private CancellationToken cancellationToken;

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setLocationRestriction(LocationRestriction restriction) {
            this.locationRestriction = restriction;
            return this;
        }

        public Builder setSessionToken(AutocompleteSessionToken token) {
            this.sessionToken = token;
            return this;
        }

        public Builder setCancellationToken(CancellationToken token) {
            this.cancellationToken = token;
            return this;
        }

        public FindAutocompletePredictionsRequest build() {
            return new FindAutocompletePredictionsRequest(this);
        }
    }
}
