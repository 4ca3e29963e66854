/*
 * Turns typed text into place suggestions, and a chosen suggestion into a place. Each text change
 * calls search, which passes the query and the province's name and centre coordinates to the
 * presenter. The presenter answers with onPredictionsLoaded, which refills the list. A tap asks
 * the presenter for that prediction's place, and onPlaceFetched sends its name and coordinates on
 * to EditLocationActivity and closes this screen.
 */
package com.valvaza.news.mctrelease.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctrelease.entity.ProvinceEntity;
import com.valvaza.news.release.presenter.PlacePresenter;
import com.valvaza.news.release.view.PlacePickerView;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches a detailed address near the chosen province and hands the picked place (its name and
 * "lat_lng") back to the location editor.
 */
public class SearchDetailAddressActivity extends BaseActivity<PlacePresenter> implements PlacePickerView {

    /**
     * Read from the "province_entity" extra in initView; it is null when the screen is started
     * without one, and then search does nothing.
     */
    protected ProvinceEntity province;
    /**
     * In the same order as the adapter rows, so a tapped position indexes its prediction.
     */
    private final List<AutocompletePrediction> predictions = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    protected EditText input;

    public static void start(Context context, ProvinceEntity province) {
        Intent intent = new Intent(context, SearchDetailAddressActivity.class);
        intent.putExtra("province_entity", province);
        context.startActivity(intent);
    }

    @Override
    protected PlacePresenter createPresenter() {
        // Places.createClient expects the Places library to have been initialised for the app
        // first.
        return new PlacePresenter(this, Places.createClient(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_detail_address;
    }

    @Override
    public void initView() {
        super.initView();
        // Read before the text watcher is attached, so a subclass that sets text after
        // super.initView already has the province for the search that its text triggers.
        province = (ProvinceEntity) getIntent().getSerializableExtra("province_entity");
        findViewById(R.id.iv_address_back).setOnClickListener(v -> finish());
        input = findViewById(R.id.et_address_keyword);
        ListView list = findViewById(R.id.lv_address_result);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                presenter.fetchPlace(predictions.get(position).getPlaceId()));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke starts a new search; leading and trailing
                // spaces are trimmed first.
                search(s.toString().trim());
            }
        });
    }

    /** The province's name (Chinese or not) tells the country to search in. */
    protected void search(String query) {
        // Input of only spaces becomes empty after trim and is ignored here.
        if (query.isEmpty() || province == null) return;
        presenter.searchPlaces(query, province.getLatitude(), province.getLongitude(), province.getName());
    }

    @Override
    public void onPredictionsLoaded(List<AutocompletePrediction> result) {
        predictions.clear();
        adapter.clear();
        if (result != null) {
            predictions.addAll(result);
            // getFullText(null) gives the suggestion text without styling on the matched parts.
            for (AutocompletePrediction p : result) adapter.add(p.getFullText(null).toString());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlaceFetched(Place place) {
        // Joins the two coordinates with an underscore: latitude 13.75 and longitude 100.5 become
        // "13.75_100.5".
        String latLng = place.getLatLng().latitude + "_" + place.getLatLng().longitude;
        EditLocationActivity.startLocationDetail(this, place.getName(), latLng);
        finish();
    }
}
