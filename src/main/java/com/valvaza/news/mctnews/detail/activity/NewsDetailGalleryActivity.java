/*
 * Shows a swipeable full-screen gallery of image URLs and saves the current image to device
 * storage on request. A caller starts it through one of the static starters, which put the URL
 * array and start index into the Intent. initView copies the URLs into imageUrls, backs a
 * ViewPager with a GalleryAdapter and tracks the visible page in currentPosition. Long-press or
 * the save button passes the current URL to downloadImage, which skips images already recorded in
 * the LitePal table. Otherwise it starts an ImageDownloadThread that fetches through Glide, copies
 * into the image directory and records the save on the UI thread.
 */
package com.valvaza.news.mctnews.detail.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.github.piasy.biv.BigImageViewer;
import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctbase.ClickAlphaTouchListener;
import com.valvaza.news.mctdb.ImageDownloadRecord;
import com.valvaza.news.mctnews.detail.model.NewsRelatedBean;
import com.valvaza.news.mctnews.detail.widget.SwipeBackLayout;
import com.valvaza.news.mctnews.detail.widget.ViewPagerFixSwipeBackLayout;
import com.valvaza.news.mctnews.gallery.widget.SaveImageDialog;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.HashUtils;
import com.valvaza.news.module.gallery.adapter.GalleryAdapter;
import com.valvaza.newspro.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.litepal.LitePal;

/**
 *资讯详情图集Activity
 */
public class NewsDetailGalleryActivity extends BaseActivity {

    @BindView(R.id.parent)
    RelativeLayout mRlParent;
    @BindView(R.id.vp_swipe)
    ViewPagerFixSwipeBackLayout mSwipeBackLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tv_position)
    TextView tv_position;
    @BindView(R.id.tv_save)
    TextView tv_save;

    /**
     * Filled once in initView from the Intent array; the same list backs the adapter, the position
     * label and both save actions.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Index of the page currently shown, updated only by onPageSelected; both save paths read it,
     * so the position passed to onLongClick is not used.
     */
    private int currentPosition;
    /**
     * Both visibility flags default to true and are overwritten in initView from the
     * position_visible and save_visible extras. The two starters here never set those extras, so
     * when the gallery is started through them both controls stay visible.
     */
    private boolean positionVisible = true;
    private boolean saveButtonVisible;
    private boolean backgroundChangeEnabled = true; //8.0设备上滑动返回时背景是否加深，true是，false否

    /**
     * 使用String数组启动大图查看器并指定启动位置
     */
    public static void startWithImages(Context context, int index, String[] images, int defaultFailImageResource) {
        // These extra keys must match the ones initView reads: image_array, index and
        // defaultFailImageResource.
        Intent intent = new Intent(context, NewsDetailGalleryActivity.class);
        intent.putExtra("image_array", images);
        intent.putExtra("index", index);
        intent.putExtra("defaultFailImageResource", defaultFailImageResource);
        context.startActivity(intent);
    }

    /**
     * 指定图片和图片集合，启动查看器指定启动位置
     */
    public static void startAtImage(Context context, String singleImageUrl, String[] images) {
        // Nothing is started when the array is null or the URL is empty.
        if (images == null || TextUtils.isEmpty(singleImageUrl)) return;
        // Takes the first element equal to singleImageUrl: with images {a, b, c} and b passed,
        // index becomes 1, and with no match it stays 0. defaultFailImageResource is not put here,
        // so initView falls back to -1.
        int index = 0;
        for (int i = 0; i < images.length; i++) {
            if (singleImageUrl.equals(images[i])) {
                index = i;
                break;
            }
        }

        Intent intent = new Intent(context, NewsDetailGalleryActivity.class);
        intent.putExtra("image_array", images);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * 下载图片，先判断是否已存在
     */
    private void downloadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // From Android 6.0 storage access is a runtime permission. When it is missing, this call
        // only asks for it with request code 1 and downloads nothing, so the user must press save
        // again after granting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //适配android M，检查权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                // The URL's hash is the key of the download record. A stored record with a
                // non-empty key means this URL was already saved, so a toast is shown and no
                // thread starts.
                String key = HashUtils.hash(url);
                List<ImageDownloadRecord> list = LitePal.where("downloaded_key = ?", key).find(ImageDownloadRecord.class);
                if (!list.isEmpty() && !TextUtils.isEmpty(list.get(0).getDownloadedKey())) {
                    AppUtils.showShortToast(AppUtils.getString(R.string.save_img_error));
                    return;
                }
                // The record is only built here; the thread saves it after the copy succeeds, so a
                // failed download leaves no record and can be retried.
                new ImageDownloadThread(new ImageDownloadRecord(key), url).start();
            }
        } else {
            String key = HashUtils.hash(url);
            List<ImageDownloadRecord> list = LitePal.where("downloaded_key = ?", key).find(ImageDownloadRecord.class);
            if (!list.isEmpty() && !TextUtils.isEmpty(list.get(0).getDownloadedKey())) {
                AppUtils.showShortToast(AppUtils.getString(R.string.save_img_error));
                return;
            }
            new ImageDownloadThread(new ImageDownloadRecord(key), url).start();
        }
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes with a fade in both directions; the adapter's single-tap callback does
                // the same.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    @Override
    public void initView() {
        // backgroundChangeEnabled was already settled in onCreate, so on Android 8.0 and 8.1 the
        // swipe layout gets false. The top edge is set as the drag edge.
        mSwipeBackLayout.setEnableBackgroundChange(backgroundChangeEnabled);
        mSwipeBackLayout.setDragEdge(SwipeBackLayout.DragEdge.TOP);

        // The image_array extra must be present, since the loop reads its length directly; the
        // other two extras fall back to -1 and 0.
        String[] images = getIntent().getStringArrayExtra("image_array");
        int defaultFailImageResource = getIntent().getIntExtra("defaultFailImageResource", -1);
        int index = getIntent().getIntExtra("index", 0);
        for (int i = 0; i < images.length; i++) {
            imageUrls.add(images[i]);
        }
        GalleryAdapter adapter = new GalleryAdapter(imageUrls, defaultFailImageResource, new GalleryAdapter.ImageGalleryListener() {

            @Override
            public void onShowControls() {
                ivBack.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideControls() {
                ivBack.setVisibility(View.GONE);
            }

            @Override
            public void onLongClick(int position) {
                new SaveImageDialog(NewsDetailGalleryActivity.this, new SaveImageDialog.SaveClickListener() {
                    @Override
                    public void onSave(SaveImageDialog dialog) {
                        // Saves the page in currentPosition, which is the page on screen while the
                        // dialog is open; the dialog is dismissed once the download is handed off.
                        downloadImage(imageUrls.get(currentPosition));
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onClick() {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            // Related-news clicks and extra actions have no effect in this gallery.
            @Override
            public void onRelatedNewsClick(NewsRelatedBean bean) {

            }

            @Override
            public void onExtraAction() {

            }
        });

        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeping currentPosition in step with the pager is what lets the save actions
                // pick the right URL. The label is one-based, so page 0 of 5 reads 1 / 5.
                currentPosition = position;
                tv_position.setText((position + 1) + " / " + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tv_save.setOnTouchListener(new ClickAlphaTouchListener() {
            @Override
            protected void onViewClick(View view) {
                downloadImage(imageUrls.get(currentPosition));
            }
        });

        // The label first shows position 1. When index is not 0, setCurrentItem fires
        // onPageSelected, which moves both the label and currentPosition to the start page.
        tv_position.setText((currentPosition + 1) + " / " + imageUrls.size());
        mViewPager.setCurrentItem(index);

        saveButtonVisible = getIntent().getBooleanExtra("save_visible", true);
        if (!saveButtonVisible) {
            tv_save.setVisibility(View.GONE);
        }

        positionVisible = getIntent().getBooleanExtra("position_visible", true);
        if (!positionVisible) {
            tv_position.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes without the fade transition used by the back icon and single tap.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail_gallery;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean isSupportSwipeBack() {
        // The base class's swipe-back is off; the ViewPagerFixSwipeBackLayout configured in
        // initView provides the swipe gesture instead.
        return false;
    }

    @Override
    protected boolean isTranslucentThemeCallPrePageToStop() {
        return true;
    }

    /**
     * 是否支持黑色状态栏文字
     */
    @Override
    protected boolean isBlackStatusBarTextColor() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On Android 8.0 and 8.1 a dedicated theme is applied and the background change is turned
        // off. Both happen before super.onCreate, because setTheme affects only views inflated
        // afterward and the flag must be settled before initView applies it.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1)) {
            setTheme(R.style.SwipeDownActivity_fix_android8);
            backgroundChangeEnabled = false;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //退出时取消所有图片加载
        BigImageViewer.imageLoader().cancelAll();
    }

    /**
     * Runs one download on its own thread, because future.get blocks until Glide has the file;
     * results and errors reach the user through toasts posted to the UI thread.
     */
    private class ImageDownloadThread extends Thread {

        private ImageDownloadRecord downloadRecord;
        private String imageUrl;

        ImageDownloadThread(ImageDownloadRecord downloadRecord, String url) {
            this.downloadRecord = downloadRecord;
            this.imageUrl = url;
        }

        @Override
        public void run() {
            try {
                // downloadOnly with SIZE_ORIGINAL fetches the full-size image into Glide's cache
                // and yields that cached file rather than a decoded bitmap.
                FutureTarget<File> future = Glide.with(AppUtils.getContext())
                        .load(getURL())
                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

                File file = future.get();
                // The name is the current millisecond count followed by the suffix FileUtils takes
                // from the cached file's path.
                String fileName = System.currentTimeMillis() + FileUtils.getFileSuffix(file.getPath());
                final File dest = new File(FileUtils.getDirectory("image"), fileName);
                FileUtils.copyFile(file, dest);
                // The success toast, the record save and the media-scan broadcast run on the UI
                // thread only after copyFile returned without throwing.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showShortToast(AppUtils.getString(R.string.save_success) + dest.getParentFile().getAbsolutePath());
                        //完成保存图片后，会先加入到数据库，避免重复下载
                        downloadRecord.save();
                        //通知相册应用扫描新的文件，更新图库
                        AppUtils.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(dest)));
                    }
                });
            } catch (InterruptedException e) {
                AppUtils.showToastOnUiThread(AppUtils.getString(R.string.net_error));
                e.printStackTrace();
            } catch (ExecutionException e) {
                AppUtils.showToastOnUiThread(AppUtils.getString(R.string.net_error));
                e.printStackTrace();
            } catch (IOException e) {
                // Only a FileNotFoundException whose message contains Permission denied counts as
                // missing storage permission and gets its own toast. Other IO failures, including
                // copy errors, fall through to the network-error toast.
                if (e instanceof FileNotFoundException && e.getMessage().contains("Permission denied")) { //无存储权限导致写入失败
                    AppUtils.showToastOnUiThread(AppUtils.getString(R.string.save_photo_need_permission));
                    return;
                }
                AppUtils.showToastOnUiThread(AppUtils.getString(R.string.net_error));
                e.printStackTrace();
            }
        }

        /**
         * Passes Glide a URL object when the string parses as one, and the raw string otherwise,
         * so a malformed link is still attempted.
         */
        private Object getURL() {
            Object result;
            try {
                result = new URL(imageUrl);
            } catch (Exception e) {
                //链接异常时，直接使用字符串链接进行加载
                result = imageUrl;
                e.printStackTrace();
            }
            return result;
        }
    }
}
