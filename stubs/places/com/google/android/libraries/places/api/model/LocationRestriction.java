/*
 * Stand-in for the Google Places SDK (the served places 6.0/6.1 lacks LAT_LNG, getLatLng, setCountry).
 * Replaces com.google.android.libraries.places.api.model.LocationRestriction. No network: requests answer with empty
 * results through a gms Task.
 */
package com.google.android.libraries.places.api.model;

/** The area that search results must lie in. */
public interface LocationRestriction {
}
