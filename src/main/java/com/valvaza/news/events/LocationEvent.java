/*
 * Carries the outcome of a location look-up for a publish screen, either a found place or a
 * failure. A found place comes from the public constructor, with failed false; a failure comes
 * only from failed(). Both go through the private constructor, which sets each field once.
 */
package com.valvaza.news.events;

/** The place of the user found for a publish screen, or a failed look-up. */
public class LocationEvent {
    private final boolean failed;
    private final String country;
    private final String province;
    private final String address;
    private final double latitude;
    private final double longitude;

    public LocationEvent(String country, String province, String address, double latitude, double longitude) {
        this(false, country, province, address, latitude, longitude);
    }

    private LocationEvent(boolean failed, String country, String province, String address, double latitude, double longitude) {
        this.failed = failed;
        this.country = country;
        this.province = province;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * A failed event has empty text and 0 for both coordinates, and 0, 0 is itself a valid point,
     * so receivers must check isFailed before reading any other field.
     */
    public static LocationEvent failed() {
        return new LocationEvent(true, "", "", "", 0, 0);
    }

    public boolean isFailed() {
        return failed;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
