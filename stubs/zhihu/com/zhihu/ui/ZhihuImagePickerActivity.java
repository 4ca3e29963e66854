// Stand-in for the Zhihu-style image picker screen (com.zhihu.ui, no artifact exists), which the app names as the
// component of its ImagePicker interface (RxImagePicker opens it with the configuration as extras). It picks through
// the system's document picker, up to the configured count, hands the picked images to RxImagePicker and closes;
// a cancelled pick hands over none.
package com.zhihu.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ZhihuImagePickerActivity extends AppCompatActivity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        ArrayList<String> types = getIntent().getStringArrayListExtra(c.l.g.a.g.EXTRA_MIME_TYPES);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(types == null || types.size() != 1 ? "image/*" : types.get(0))
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max() > 1);
        startActivityForResult(pick, REQUEST_PICK);
    }

    private int max() {
        return Math.max(1, getIntent().getIntExtra(c.l.g.a.g.EXTRA_MAX_SELECTABLE, 1));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) return;
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) picked.add(data.getClipData().getItemAt(i).getUri());
            } else if (data.getData() != null) {
                picked.add(data.getData());
            }
        }
        c.l.g.a.g.deliver(picked.size() > max() ? picked.subList(0, max()) : picked);
        setResult(picked.isEmpty() ? RESULT_CANCELED : RESULT_OK);
        finish();
    }
}
