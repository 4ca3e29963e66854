/*
 * Edits the image set of an estate listing. The first path passed in becomes the primary image,
 * shown on its own, and the rest fill a three-column grid that can be reordered by dragging. Grid
 * items of type 1 open a multi-image picker; its picks are compressed as one batch and inserted at
 * the front of the grid. The primary image can be replaced with a single pick. On completion the
 * primary path and the adapter's paths are returned in that order, and all picker and compression
 * subscriptions live in disposables until releaseResources clears them.
 */
package com.valvaza.news.mctrelease.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import c.l.g.a.g;
import c.o.b;
import app.imageloader2.ImagePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valvaza.news.imageselect.ImageSelectAdapter;
import com.valvaza.news.imageselect.ItemDragCallback;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctrelease.entity.EstateImageEntity;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mctutils.ImageCompressUtils;
import com.valvaza.news.mvvm.common.util.AndroidQUriUtil;
import com.valvaza.newspro.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class EstateImageActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ivPrimaryImage)
    ImageView ivPrimaryImage;
    private CompositeDisposable disposables = new CompositeDisposable();
    ImageSelectAdapter imageAdapter;
    private String primaryImagePath;
    /**
     * Collects the paths of one picker session. It is restarted when a session begins and
     * compressed as a whole when the session ends.
     */
    private List<String> selectedImages;

    /**
     * 构建RecyclerView适配器的数据集
     */
    private List<EstateImageEntity> buildImageEntities(List<String> imagePaths) {
        List<EstateImageEntity> datas = new ArrayList<>();
        // The first path is left out because it is the primary image. For ["a","b","c"] the result
        // is b, c and a trailing "empty" item. For a single path the loop adds nothing, leaving
        // just "empty".
        if (imagePaths.size() > 1) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if (i != 0) {
                    EstateImageEntity estateImage = new EstateImageEntity(imagePaths.get(i));
                    datas.add(estateImage);
                }
            }
            datas.add(new EstateImageEntity("empty"));
        } else {
            datas.add(new EstateImageEntity("empty"));
            for (int i = 0; i < imagePaths.size(); i++) {
                if (i != 0) {
                    EstateImageEntity estateImage = new EstateImageEntity(imagePaths.get(i));
                    datas.add(estateImage);
                }
            }
        }
        return datas;
    }

    /**
     * 构建返回的图片地址数据集
     */
    private ArrayList<String> collectImagePaths() {
        ArrayList<String> imagePaths = new ArrayList<>();
        imagePaths.add(primaryImagePath);
        // The primary path comes first, then whatever the adapter reports, so the primary stays at
        // index 0 as in the list this screen received.
        if (imageAdapter.getImagePaths() != null && !imageAdapter.getImagePaths().isEmpty()) {
            imagePaths.addAll(imageAdapter.getImagePaths());
        }
        return imagePaths;
    }

    /**
     * 添加普通图片
     */
    private void pickAdditionalImages() {
        ImagePicker picker = g.a(ImagePicker.class);
        b config = new b(c.l.b.INSTANCE.a(), false);
        config.d(31 - imageAdapter.getItemCount());
        config.c(true);
        config.e(4);
        config.f(R.style.Zhihu_Normal);
        disposables.add(picker.pickImage(this, config.b())
                .subscribe(result -> {
                    // Each emitted result appends one path. selectedImages is restarted when the
                    // is_first_choose check passes, and compression runs only once the
                    // is_last_choose check passes, so everything picked in between becomes one
                    // compressed batch.
                    String path = AndroidQUriUtil.INSTANCE.getRealPathFromUri(EstateImageActivity.this, result.b(), true);
                    if (result.a("is_first_choose", true)) {
                        selectedImages = new ArrayList<>();
                    }

                    selectedImages.add(path);
                    if (result.a("is_last_choose", false)) {
                        disposables.add(ImageCompressUtils.compressList(this, selectedImages, new ImageCompressUtils.CompressCallback() {
                            @Override
                            public void onSuccess(List<String> outputList) {
                                addPickedAdditionalImages(outputList);
                            }

                            // A failed compression adds nothing to the grid.
                            @Override
                            public void onError() {
                            }
                        }));
                    }
                }));
    }

    private void addPickedAdditionalImages(List<String> paths) {
        List<EstateImageEntity> entities = new ArrayList<>();
        for (String path : paths) {
            entities.add(new EstateImageEntity(path));
        }
        // Inserting at position 0 puts the new images ahead of existing entries, keeping their
        // order relative to each other.
        imageAdapter.addData(0, entities);
    }

    /**
     * The list needs at least one path, since initView treats index 0 as the primary image.
     * Results come back to the caller under request code 42312.
     */
    public static void startEstateImages(Activity activity, ArrayList<String> estateImages) {
        Intent intent = new Intent(activity, EstateImageActivity.class);
        intent.putStringArrayListExtra("image", estateImages);
        activity.startActivityForResult(intent, 42312);
    }

    @Override
    public void initListener() {
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                EstateImageEntity imageEntity = (EstateImageEntity) imageAdapter.getItem(i);
                // Only type-1 items start the picker; taps on other items do nothing here.
                if (imageEntity.getItemType() == 1) {
                    pickAdditionalImages();
                }
            }
        });
        imageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                // Any child-view click removes the item at that position.
                imageAdapter.removeImage(i);
            }
        });
    }

    @Override
    public void initView() {
        setSwipeBackStatusBarColor(AppUtils.getColor(R.color.detail_status_bar));
        List<String> imagePaths = getIntent().getStringArrayListExtra("image");
        // An empty list makes get(0) throw IndexOutOfBoundsException.
        primaryImagePath = imagePaths.get(0);
        ImageLoader.loadImage(this, primaryImagePath, ivPrimaryImage);
        //设置RecyclerView拖动效果
        ItemDragCallback itemDragCallback = new ItemDragCallback();
        new ItemTouchHelper(itemDragCallback).attachToRecyclerView(mRecyclerView);
        imageAdapter = new ImageSelectAdapter(buildImageEntities(imagePaths));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setAdapter(imageAdapter);
    }

    @OnClick({R.id.ivBack, R.id.rlPrimaryImage, R.id.tvComplete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlPrimaryImage:
                CompositeDisposable disposable = disposables;
                ImagePicker picker = g.a(ImagePicker.class);
                b config = new b(c.l.b.INSTANCE.a(), false);
                config.d(1);
                config.c(true);
                config.e(4);
                config.f(R.style.Zhihu_Normal);
                disposable.add(picker.pickImage(this, config.b())
                        .subscribe(result -> {
                            String path = AndroidQUriUtil.INSTANCE.getRealPathFromUri(EstateImageActivity.this, result.b(), true);
                            // The new path replaces primaryImagePath, so collectImagePaths returns
                            // it at index 0. The grid is left untouched.
                            primaryImagePath = path;
                            ImageLoader.loadImage(this, path, ivPrimaryImage);
                        }));
                break;
            case R.id.tvComplete:
                Intent intent = new Intent();
                intent.putExtra("result_data_images", collectImagePaths());
                // 44563 is a custom result code, not RESULT_OK, so the caller must compare against
                // it. Back finishes without setting any result.
                setResult(44563, intent);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_estate_image;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void releaseResources() {
        // Disposes the picker subscriptions and the disposables returned by compressList that are
        // still pending.
        disposables.clear();
    }
}
