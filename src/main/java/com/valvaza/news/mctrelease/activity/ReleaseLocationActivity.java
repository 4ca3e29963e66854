package com.valvaza.news.mctrelease.activity;

import android.content.Context;
import android.content.Intent;

import com.valvaza.news.mctrelease.entity.ProvinceEntity;

/**
 * Changes an address already chosen: the address search, opened with the province's name as the
 * first query so that places of the province are listed straight away.
 */
public class ReleaseLocationActivity extends SearchDetailAddressActivity {

    public static void start(Context context, ProvinceEntity province) {
        Intent intent = new Intent(context, ReleaseLocationActivity.class);
        intent.putExtra("province_entity", province);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        if (province != null && province.getName() != null) {
            input.setText(province.getName());
            input.setSelection(input.getText().length());
        }
    }
}
