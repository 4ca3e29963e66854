/*
 * Shows the provinces in a plain ListView and returns the tapped one to the caller. initData asks
 * the presenter for the list, and the presenter answers through onProvincesLoaded or
 * onProvincesFailed. The first refills the adapter and the second only refreshes it. The provinces
 * list and the adapter hold the same entries in the same order, so a row position picks its entity
 * straight from provinces.
 */
package com.valvaza.news.mctrelease.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctrelease.entity.ProvinceEntity;
import com.valvaza.news.release.presenter.ProvinceListPresenter;
import com.valvaza.news.release.view.ProvinceView;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/** Lists the provinces; the picked one goes back as "result_data_province_entity". */
public class ProvinceChoiceActivity extends BaseActivity<ProvinceListPresenter> implements ProvinceView {

    /**
     * Kept in step with the adapter's names: index i here is row i on screen.
     */
    private final List<ProvinceEntity> provinces = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void startForResult(Activity activity, ProvinceEntity selected, int requestCode) {
        Intent intent = new Intent(activity, ProvinceChoiceActivity.class);
        intent.putExtra("province_entity", selected);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected ProvinceListPresenter createPresenter() {
        return new ProvinceListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_list;
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_choice_title)).setText(R.string.release_choose_province);
        findViewById(R.id.iv_choice_back).setOnClickListener(v -> finish());
        // The shared layout has both a RecyclerView and a ListView; this screen hides the first
        // and shows the second.
        findViewById(R.id.rv_choice_list).setVisibility(android.view.View.GONE);
        ListView list = findViewById(R.id.lv_choice_list);
        list.setVisibility(android.view.View.VISIBLE);
        // Starts empty; rows appear only after onProvincesLoaded fills it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // This works because provinces and the adapter are filled together; tapping row 2
            // returns provinces.get(2).
            data.putExtra("result_data_province_entity", provinces.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    public void initData() {
        super.initData();
        presenter.loadProvinces();
    }

    @Override
    public void onProvincesLoaded(List<ProvinceEntity> result) {
        // Both are cleared before refilling, so a second load replaces the rows instead of
        // appending to them; a null result leaves the list empty.
        provinces.clear();
        adapter.clear();
        if (result != null) {
            provinces.addAll(result);
            for (ProvinceEntity p : result) adapter.add(p.getName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onProvincesFailed() {
        // Rows from any earlier load stay as they were.
        adapter.notifyDataSetChanged();
    }
}
