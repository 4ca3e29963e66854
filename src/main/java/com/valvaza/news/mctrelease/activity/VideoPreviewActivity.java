/*
 * Plays one local video file, passed by path in "video_path", in a VideoView with standard
 * playback controls, and stops playback when the base class asks for resources to be released.
 */
package com.valvaza.news.mctrelease.activity;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valvaza.news.mctbase.BaseActivity;
import com.valvaza.news.mctbase.BasePresenter;
import com.valvaza.newspro.R;

import java.io.File;

/** Plays the video chosen for a release ("video_path") so the user can look at it again. */
public class VideoPreviewActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter: this screen only shows a video.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_release_video_preview;
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.iv_preview_back).setOnClickListener(v -> finish());
        videoView = findViewById(R.id.vv_preview);
        videoView.setMediaController(new MediaController(this));
        String path = getIntent().getStringExtra("video_path");
        // Without a path nothing is loaded and the player stays empty.
        if (path != null) {
            videoView.setVideoURI(Uri.fromFile(new File(path)));
            videoView.start();
        }
    }

    @Override
    protected void releaseResources() {
        // The null check covers a call made before initView has assigned the view.
        if (videoView != null) videoView.stopPlayback();
    }
}
