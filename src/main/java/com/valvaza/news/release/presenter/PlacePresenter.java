/*
 * Wraps a Places SDK client for a location picker: fetchPlace looks up one place by id, and
 * searchPlaces returns autocomplete predictions around a point. Each kind of request has its own
 * CancellationTokenSource. Starting a new request cancels the earlier one of the same kind, so
 * only the latest keeps running. detachView and release cancel both, and release also clears the
 * base presenter's disposables.
 */
package com.valvaza.news.release.presenter;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ChineseNameUtils;
import com.valvaza.news.mctutils.MapUtils;
import com.valvaza.news.mvvm.common.util.ValueSafeConvertor;
import com.valvaza.news.release.view.PlacePickerView;

import java.util.Arrays;

public class PlacePresenter extends BasePresenter<PlacePickerView> {

    private PlacesClient placesClient;
    /**
     * Source for the latest fetchPlace call, replaced on each call.
     */
    private CancellationTokenSource fetchCancel;
    /**
     * Source for the latest searchPlaces call, replaced on each call.
     */
    private CancellationTokenSource autocompleteCancel;

    public PlacePresenter(PlacePickerView view, PlacesClient placesClient) {
        super(view);
        this.placesClient = placesClient;
    }

    private void cancelPending() {
        // A source is cancelled only if cancellation was not already requested. A kind never
        // started leaves its source null, and that source is skipped.
        if (fetchCancel != null && !fetchCancel.getToken().isCancellationRequested()) {
            fetchCancel.cancel();
        }
        if (autocompleteCancel != null && !autocompleteCancel.getToken().isCancellationRequested()) {
            autocompleteCancel.cancel();
        }
    }

    @Override
    public void detachView() {
        // Pending Places requests are cancelled before the base detach runs.
        cancelPending();
        super.detachView();
    }

    /**
     * 加载地址信息
     *
     * @param placeId
     */
    public void fetchPlace(String placeId) {
        if (fetchCancel != null && !fetchCancel.getToken().isCancellationRequested()) {
            fetchCancel.cancel();
        }
        // A fresh source on every call, since a cancelled token stays cancelled.
        fetchCancel = new CancellationTokenSource();

        // Only id, name and coordinates are requested, so other Place fields on the result are
        // left unset.
        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG))
                .setCancellationToken(fetchCancel.getToken())
                .build();
        /**
         * Retrieve additional information about the place.
         */
        placesClient.fetchPlace(request)
                .addOnSuccessListener(response -> {
                    // A place without coordinates is dropped with no callback to the view.
                    if (view != null && response.getPlace().getLatLng() != null) {
                        view.onPlaceFetched(response.getPlace());
                    }
                }).addOnFailureListener(e -> {
                    // A failure only shows a toast; the view is not told.
                    AppUtils.showShortToast(e.getLocalizedMessage());
                }).addOnCompleteListener(task -> {

                });
    }


    /**
     * 拉取地点
     */
    public void searchPlaces(String query,String lat,String lng,String countryCode) {
        if (autocompleteCancel != null && !autocompleteCancel.getToken().isCancellationRequested()) {
            autocompleteCancel.cancel();
        }

        /**
         *取得当前拍摄资讯距中心位置半径50公里之内的地址信息
         */
        autocompleteCancel = new CancellationTokenSource();
        String country;
        // The country filter is "cn" when isChinese accepts countryCode, and "kh" for any other
        // value, including a null or empty one if isChinese rejects it.
        if (ChineseNameUtils.isChinese(countryCode)) {
            country = "cn";
        } else {
            country = "kh";
        }
        RectangularBounds bounds = RectangularBounds.newInstance(MapUtils.toBounds(new LatLng(ValueSafeConvertor.INSTANCE.toDouble(lat), ValueSafeConvertor.INSTANCE.toDouble(lng)), 50000.0));
        // Each search gets a new session token, so no two searches share an autocomplete session.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setLocationRestriction(bounds)
                .setCancellationToken(autocompleteCancel.getToken())
                .setCountry(country)
                .setSessionToken(AutocompleteSessionToken.newInstance())
                .setQuery(query)
                .build();

        placesClient.findAutocompletePredictions(request)
                .addOnSuccessListener(response -> {
                    if (view != null) {
                        view.onPredictionsLoaded(response.getAutocompletePredictions());
                    }
                }).addOnFailureListener(exception -> {
                    // Only an ApiException reports null predictions, so the view must accept a
                    // null list; other failure types leave the view untouched.
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        if (view != null) {
                            view.onPredictionsLoaded(null);
                        }
                    }
                }).addOnCompleteListener(task -> {

                });
    }

    /**
     * clear disposes the current subscriptions but keeps the composite usable, so the presenter
     * can start new work afterwards.
     */
    public void release() {
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        cancelPending();
    }
}
