/*
 * One list page serves three pickers, chosen by the estate_level extra: 0 (or absent) loads a
 * category's content types, 1 loads estate types, and 2 loads estate styles. The presenter loads
 * the options and calls one of the on…Loaded methods, which refill the rows the adapter shows. A
 * tap builds the result for the current level and finishes. The level is read again from the
 * intent on each tap, so the shape of the result matches the kind of list that was loaded.
 */
package com.valvaza.news.mctrelease.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.imageselect.TypeChoiceAdapter;
import com.valvaza.news.mctrelease.entity.EstateParamsResponseEntity;
import com.valvaza.news.mctrelease.entity.TypeEntity;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.release.presenter.EstateTypePresenter;
import com.valvaza.news.release.view.ChoiceListView;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the types to choose from for a release and returns the chosen one: a category's types
 * (started with "type_key", result 4098 with "select_item"), or an estate's types (result 15322)
 * or styles (result 34512), by id and name.
 */
public class ChoiceListActivity extends BaseActivity<EstateTypePresenter> implements ChoiceListView {

    /**
     * Result extra keys for the estate pickers: type1 keys for level 1, type2 keys for level 2.
     * Callers read the chosen id and name under them.
     */
    public static final String RESULT_TYPE1_ID_KEY = "result_type1_id";
    public static final String RESULT_TYPE1_NAME_KEY = "result_type1_name";
    public static final String RESULT_TYPE2_ID_KEY = "result_type2_id";
    public static final String RESULT_TYPE2_NAME_KEY = "result_type2_name";
    /**
     * Extras written only by startForEstate; a start without them reads as level 0 with parent 0.
     */
    private static final String KEY_ESTATE_LEVEL = "estate_level";
    private static final String KEY_PARENT_ID = "parent_id";

    /**
     * Rows shown by the adapter. For estate levels they are built from estateTypes, one per entry
     * and in the same order, so a row's position indexes both lists.
     */
    private final List<TypeEntity> types = new ArrayList<>();
    /**
     * Estate options as loaded, kept beside the rows so a tap can return the original id and name.
     */
    private final List<EstateParamsResponseEntity> estateTypes = new ArrayList<>();
    private TypeChoiceAdapter adapter;

    /** The estate types of a sale method; answers under request code 1173. */
    public static void startForType1(Activity activity, long saleMethodId) {
        startForEstate(activity, 1, saleMethodId);
    }

    /** The estate styles of an estate type; answers under request code 1173. */
    public static void startForType2(Activity activity, long estateTypeId) {
        startForEstate(activity, 2, estateTypeId);
    }

    /**
     * Both estate starters share request code 1173; the caller tells the levels apart by the
     * result code (15322 or 34512).
     */
    private static void startForEstate(Activity activity, int level, long parentId) {
        Intent intent = new Intent(activity, ChoiceListActivity.class);
        intent.putExtra(KEY_ESTATE_LEVEL, level);
        intent.putExtra(KEY_PARENT_ID, parentId);
        activity.startActivityForResult(intent, 1173);
    }

    @Override
    protected EstateTypePresenter createPresenter() {
        return new EstateTypePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choice_list;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.iv_choice_back).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rv_choice_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TypeChoiceAdapter(this, types);
        adapter.setOnItemClickListener(this::onTypeSelected);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Both extras default to 0 when absent, which selects the content-type branch below.
        int level = getIntent().getIntExtra(KEY_ESTATE_LEVEL, 0);
        long parentId = getIntent().getLongExtra(KEY_PARENT_ID, 0);
        if (level == 1) {
            ((TextView) findViewById(R.id.tv_choice_title)).setText(R.string.release_estate_input_type1);
            presenter.loadEstateType1(parentId);
        } else if (level == 2) {
            ((TextView) findViewById(R.id.tv_choice_title)).setText(R.string.release_estate_input_type2);
            presenter.loadEstateType2(parentId);
        } else {
            ((TextView) findViewById(R.id.tv_choice_title)).setText(R.string.release_type_label);
            // type_key comes from the starting intent and is echoed back in the result.
            presenter.loadContentTypes(getIntent().getIntExtra("type_key", 0));
        }
    }

    private void onTypeSelected(int position) {
        int level = getIntent().getIntExtra(KEY_ESTATE_LEVEL, 0);
        Intent data = new Intent();
        // Example: at level 0, a tap on the third row returns types.get(2) as select_item, plus
        // the starting type_key, under 4098.
        if (level == 0) {
            data.putExtra("select_item", types.get(position));
            data.putExtra("type_key", getIntent().getIntExtra("type_key", 0));
            setResult(4098, data);
        } else {
            // Indexing estateTypes by the row position is valid because showEstateTypes builds one
            // row per entry, in order.
            EstateParamsResponseEntity chosen = estateTypes.get(position);
            data.putExtra(level == 1 ? RESULT_TYPE1_ID_KEY : RESULT_TYPE2_ID_KEY, chosen.getId());
            data.putExtra(level == 1 ? RESULT_TYPE1_NAME_KEY : RESULT_TYPE2_NAME_KEY, chosen.getName());
            // Level 1 answers 15322 with the type1 keys; level 2 answers 34512 with the type2
            // keys.
            setResult(level == 1 ? 15322 : 34512, data);
        }
        finish();
    }

    @Override
    public void onContentTypesLoaded(List<TypeEntity> result) {
        // The list is cleared before adding, so a second load replaces the rows instead of
        // appending; a null result leaves the list empty.
        types.clear();
        if (result != null) types.addAll(result);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEstateType1Loaded(List<EstateParamsResponseEntity> result) {
        showEstateTypes(result);
    }

    @Override
    public void onEstateType2Loaded(List<EstateParamsResponseEntity> result) {
        showEstateTypes(result);
    }

    /** Estate options are shown through the same rows, by name. */
    private void showEstateTypes(List<EstateParamsResponseEntity> result) {
        // Both lists are cleared and refilled together so their positions stay aligned.
        estateTypes.clear();
        types.clear();
        if (result != null) {
            estateTypes.addAll(result);
            for (EstateParamsResponseEntity e : result) {
                TypeEntity t = new TypeEntity();
                // The id is kept in groupId as text only for display; the id returned on a tap
                // comes from estateTypes.
                t.setGroupId(String.valueOf(e.getId()));
                t.setTagName(e.getName());
                types.add(t);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFail() {
        // Only redraws the rows already held; nothing is cleared or reported.
        adapter.notifyDataSetChanged();
    }
}
