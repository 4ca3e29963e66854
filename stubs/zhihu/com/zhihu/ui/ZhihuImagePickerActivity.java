// Stand-in for the Zhihu-style image picker screen (com.zhihu.ui, no artifact exists): the app names it only as a
// class literal (ImagePicker's component annotation); nothing starts it here. It closes at once, picking nothing.
package com.zhihu.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ZhihuImagePickerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
