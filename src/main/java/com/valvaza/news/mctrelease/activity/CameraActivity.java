/*
 * Offers photo, video and cancel choices. Photo or video hands off to the system camera through an
 * intent, and onActivityResult turns the camera's answer into this page's own result.
 */
package com.valvaza.news.mctrelease.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.ImageCompressUtils;
import com.valvaza.news.mctutils.UriUtils;
import com.valvaza.newspro.R;

/**
 * Takes a photo or records a video with the device's camera for a release. The result goes back
 * under code 101 with the photo's "path", or 102 with the video's "url"; 103 when the camera could
 * not be used. "BUTTON_STATE" 257 allows photos only.
 */
public class CameraActivity extends BaseActivity {

    private static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_camera;
    }

    @Override
    public void initView() {
        super.initView();
        // Any other value, or no extra (read as 0), keeps the video choice visible.
        boolean photoOnly = getIntent().getIntExtra("BUTTON_STATE", 0) == BUTTON_STATE_ONLY_CAPTURE;
        findViewById(R.id.tv_camera_video).setVisibility(photoOnly ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_camera_photo).setOnClickListener(v -> open(MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_PHOTO));
        findViewById(R.id.tv_camera_video).setOnClickListener(v -> open(MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_VIDEO));
        findViewById(R.id.tv_camera_cancel).setOnClickListener(v -> finish());
    }

    private void open(String action, int requestCode) {
        Intent intent = new Intent(action);
        // resolveActivity gives null when no installed app handles the action; the page then ends
        // with 103 rather than failing in startActivityForResult.
        if (intent.resolveActivity(getPackageManager()) == null) {
            setResult(103);
            finish();
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one with no data, leaves this page open so the user can choose
        // again.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQUEST_PHOTO && data.getExtras() != null) {
            // With no output URI in the request, the camera returns only a small bitmap under the
            // "data" extra; that bitmap is what gets saved.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // The file name carries the current time in milliseconds, so each capture gets its own
            // file.
            String path = ImageCompressUtils.saveBitmap(photo, FileUtils.getImageCachePath(), "camera_" + System.currentTimeMillis());
            // A null path returns nothing and keeps the page open.
            if (path != null) {
                setResult(101, new Intent().putExtra("path", path));
                finish();
            }
        } else if (requestCode == REQUEST_VIDEO) {
            Uri uri = data.getData();
            // The content URI is resolved to a file path, and that path, not the URI, goes back
            // under "url".
            String path = UriUtils.getPath(this, uri);
            if (path != null) {
                setResult(102, new Intent().putExtra("url", path));
                finish();
            }
        }
    }
}
