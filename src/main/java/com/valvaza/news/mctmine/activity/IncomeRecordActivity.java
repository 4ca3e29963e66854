/*
 * Income-record page: initData asks the RecordPresenter to load the records, and the presenter
 * answers through the RecordView callbacks. showRecords() fills the list and shows the empty text
 * when there are no rows. showError() shows only the empty text.
 */
package com.valvaza.news.mctmine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.adapter.IncomeRecordAdapter;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctmine.model.RecordListBean;
import com.valvaza.news.presenter2.RecordPresenter;
import com.valvaza.news.wemedia.iview.RecordView;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益记录: the media author's income and withdrawal lines, newest first.
 */
public class IncomeRecordActivity extends BaseActivity<RecordPresenter> implements RecordView {

    private IncomeRecordAdapter adapter;

    /**
     * Callers start the page through this method, which needs no extras.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, IncomeRecordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_record;
    }

    @Override
    protected RecordPresenter createPresenter() {
        return new RecordPresenter(this);
    }

    @Override
    public void initView() {
        super.initView();
        RecyclerView recyclerView = findViewById(R.id.rv_income_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts with an empty adapter so the RecyclerView has one before the data
        // arrives.
        adapter = new IncomeRecordAdapter(new ArrayList<RecordListBean>());
        recyclerView.setAdapter(adapter);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The result comes back later through showRecords() or showError(), not as a return value.
        presenter.loadRecords();
    }

    @Override
    public void showRecords(List<RecordListBean> records) {
        // Both a null list and an empty one count as empty, so the empty text shows in either
        // case. The records are still passed on to the adapter.
        boolean empty = records == null || records.isEmpty();
        findViewById(R.id.tv_income_record_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        adapter.setNewData(records);
    }

    @Override
    public void showError() {
        // The empty text is shown, but the adapter keeps whatever rows it already had from an
        // earlier load.
        findViewById(R.id.tv_income_record_empty).setVisibility(View.VISIBLE);
    }
}
