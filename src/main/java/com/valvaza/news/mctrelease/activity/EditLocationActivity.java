/*
 * Lets the user pick a province and a detail address for a release, then hands both back to the
 * caller as an activity result. Callers open it with startForProvinceResult. The detail row
 * launches an address screen, which comes back through startLocationDetail and onNewIntent with
 * the address and a lat/lng string. Province changes arrive either as the result of request 4369
 * or as a ProvinceChosenEvent on the event bus. The save button packs selectedProvince, latLngText
 * and the address text into the result.
 */
package com.valvaza.news.mctrelease.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.socks.library.KLog;
import com.valvaza.news.events.ProvinceChosenEvent;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctrelease.entity.ProvinceEntity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.newspro.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditLocationActivity extends BaseActivity {
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.rl_detail_location)
    RelativeLayout rl_detail_location;
    @BindView(R.id.tv_province_content)
    TextView tv_province_content;
    @BindView(R.id.tv_address_content)
    TextView tv_address_content;
    @BindView(R.id.ivProvinceArrow)
    ImageView ivProvinceArrow;
    /**
     * Must be non-null from initView on, because every click path and the save result read its id,
     * name and coordinates.
     */
    private ProvinceEntity selectedProvince;
    /**
     * Holds lat/lng as "lat_lng", e.g. "31.2_121.5". It stays null until onNewIntent sets it and
     * is reset to an empty string when the province changes.
     */
    private String latLngText;
    /**
     * Starts from the caller's choose_province flag and becomes true once the user picks a
     * province here. It is returned as result_data_choose_province.
     */
    private boolean chooseProvince = false;

    // The address travels under the lat/lng key and vice versa; onNewIntent reads them back the same way.
    public static void startLocationDetail(Context context,String address,String latLng) {
        try {
            Intent intent = new Intent(context, EditLocationActivity.class);
            intent.putExtra("result_data_detail_address", latLng);
            intent.putExtra("result_data_lat_lng",address);
            context.startActivity(intent);
        }catch (Exception e){
            KLog.e(e);
        }
    }
    /**
     * The caller receives the result in onActivityResult with the given requestCode. disableChoose
     * travels under the is_china key.
     */
    public static void startForProvinceResult(Activity context, int requestCode, ProvinceEntity province,
                                              boolean showDetailAddress, String detailAddressText,
                                              boolean disableChoose, boolean chooseProvince) {
        Intent intent = new Intent(context, EditLocationActivity.class);
        intent.putExtra("province_entity", province);
        intent.putExtra("show_detail", showDetailAddress);
        intent.putExtra("detail_address", detailAddressText);
        intent.putExtra("is_china", disableChoose);
        intent.putExtra("choose_province", chooseProvince);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
        // The caller must pass a province, since a null extra makes the getName call below throw.
        // An empty name shows the choose-province placeholder instead.
        selectedProvince = (ProvinceEntity) getIntent().getSerializableExtra("province_entity");
        tv_province_content.setText(TextUtils.isEmpty(selectedProvince.getName())?AppUtils.getString(R.string.release_choose_province):selectedProvince.getName());
        boolean showDetailAddress = getIntent().getBooleanExtra("show_detail", false);
        rl_detail_location.setVisibility(showDetailAddress ? View.VISIBLE : View.GONE);
        // The address is prefilled only when the detail row is shown and the caller passed
        // non-empty text.
        if (showDetailAddress && !TextUtils.isEmpty(getIntent().getStringExtra("detail_address"))) {
            tv_address_content.setText(getIntent().getStringExtra("detail_address"));
        }
        getIntent().getBooleanExtra("is_china", false);
        chooseProvince = getIntent().getBooleanExtra("choose_province", false);
    }

    @OnClick({R.id.iv_back, R.id.rl_detail_location, R.id.rl_province, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_detail_location:
                // A copy is built so that overriding its coordinates below leaves selectedProvince
                // unchanged.
                ProvinceEntity province = new ProvinceEntity(selectedProvince.getId(),
                        selectedProvince.getName(), selectedProvince.getLongitude(), selectedProvince.getLatitude());
                if (!TextUtils.isEmpty(latLngText)){
                   // latLngText must hold two numeric parts, latitude first. For "31.20_121.50"
                   // the copy gets latitude "31.2" and longitude "121.5", because parsing and
                   // concatenating with "" normalises the numbers.
                   String[] latLng = latLngText.split("_");
                    province.setLatitude(Double.parseDouble(latLng[0])+"");
                    province.setLongitude(Double.parseDouble(latLng[1])+"");
                }
                // With no address yet, the search screen opens. Once an address exists, the
                // release-location screen opens instead. Both receive the adjusted province copy.
                if(TextUtils.isEmpty(tv_address_content.getText())){
                    SearchDetailAddressActivity.start(view.getContext(), province);
                }else {
                    ReleaseLocationActivity.start(view.getContext(), province);
                }
                break;
            case R.id.rl_province:
                // 4369 is the request code that onActivityResult checks for.
                ProvinceChoiceActivity.startForResult(this, selectedProvince, 4369);
                break;
            case R.id.tv_save:
                // The result carries the current province, the displayed address text and
                // latLngText. latLngText may be null if no address screen ever returned.
                Intent intent = new Intent();
                intent.putExtra("result_data_province_id2", selectedProvince.getId());
                intent.putExtra("result_data_province_name2", selectedProvince.getName());
                intent.putExtra("result_data_province_lat", selectedProvince.getLatitude());
                intent.putExtra("result_data_province_lng", selectedProvince.getLongitude());
                intent.putExtra("result_data_detail_address", tv_address_content.getText().toString());
                intent.putExtra("result_data_lat_lng",latLngText);
                intent.putExtra("result_data_choose_province", chooseProvince);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null intent are checked, not resultCode. A new province
        // invalidates the old address, so its text and lat/lng are cleared.
        if (requestCode == 4369 && data != null) {
            chooseProvince = true;
            selectedProvince = (ProvinceEntity) data.getSerializableExtra("result_data_province_entity");
            tv_province_content.setText(selectedProvince.getName());
            tv_address_content.setText("");
            latLngText = "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_edit_location;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Delivered on the main thread, so the TextView can be updated directly. Unlike
     * onActivityResult, it keeps the current address and lat/lng.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseProvinceEvent(ProvinceChosenEvent event) {
        chooseProvince = true;
        selectedProvince = event.getProvince();
        tv_province_content.setText(selectedProvince.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the launching one.
        // An empty address leaves the current text in place, while latLngText is overwritten even
        // with null.
        setIntent(intent);
        latLngText = intent.getStringExtra("result_data_detail_address");
        String addressText = intent.getStringExtra("result_data_lat_lng");
        if (!TextUtils.isEmpty(addressText)){
            tv_address_content.setText(addressText);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with unregisterEventBus in onDestroy, so ProvinceChosenEvent reaches
        // onChooseProvinceEvent between start and destruction.
        registerEventBus(this);
    }
}
