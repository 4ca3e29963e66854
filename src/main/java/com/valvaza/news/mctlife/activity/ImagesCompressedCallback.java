package com.valvaza.news.mctlife.activity;

import com.valvaza.news.mctutils.FileUtils;
import com.valvaza.news.mctutils.ImageCompressUtils;

import java.util.List;

/**
 * Hands the pictures picked on a life page, once compressed, to the page (as file paths). A failed compression
 * hands nothing.
 */
class ImagesCompressedCallback implements ImageCompressUtils.CompressCallback {
    private final LifeItemActivity activity;

    ImagesCompressedCallback(LifeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<String> outputList) {
        String[] paths = new String[outputList.size()];
        for (int i = 0; i < outputList.size(); i++) {
            paths[i] = FileUtils.toFilePath(outputList.get(i));
        }
        activity.injectSelectedImages(paths);
    }

    @Override
    public void onError() {
    }
}
