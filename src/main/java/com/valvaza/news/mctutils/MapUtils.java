package com.valvaza.news.mctutils;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.valvaza.news.events.LocationEvent;
import com.valvaza.news.mctbase.AppContextHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/** Map helpers: the address of a point (posted as a {@link LocationEvent}) and search bounds. */
public class MapUtils {

    private static final double EARTH_RADIUS = 6371000.0;

    /**
     * Looks up the country, province and street address of the point off the main thread and posts
     * the result as a LocationEvent on the main thread (a failed one when nothing is found). Nothing
     * is posted once the token source is cancelled.
     */
    public static void requestAddress(PlacesClient placesClient, CancellationTokenSource cancel,
                                      double latitude, double longitude) {
        new Thread(() -> {
            LocationEvent event;
            try {
                List<Address> list = new Geocoder(AppContextHolder.getAppContext()).getFromLocation(latitude, longitude, 1);
                if (list == null || list.isEmpty()) {
                    event = LocationEvent.failed();
                } else {
                    Address a = list.get(0);
                    event = new LocationEvent(nonNull(a.getCountryName()), nonNull(a.getAdminArea()),
                            nonNull(a.getAddressLine(0)), latitude, longitude);
                }
            } catch (Exception e) {
                event = LocationEvent.failed();
            }
            final LocationEvent result = event;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (cancel == null || !cancel.getToken().isCancellationRequested()) {
                    EventBus.getDefault().post(result);
                }
            });
        }).start();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** The square of bounds around the centre whose half side is the given radius in metres. */
    public static LatLngBounds toBounds(LatLng center, double radiusMeters) {
        double dLat = Math.toDegrees(radiusMeters / EARTH_RADIUS);
        double dLng = Math.toDegrees(radiusMeters / (EARTH_RADIUS * Math.cos(Math.toRadians(center.latitude))));
        return new LatLngBounds(new LatLng(center.latitude - dLat, center.longitude - dLng),
                new LatLng(center.latitude + dLat, center.longitude + dLng));
    }
}
