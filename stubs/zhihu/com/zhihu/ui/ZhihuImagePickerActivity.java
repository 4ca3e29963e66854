// Stand-in for the Zhihu-style image picker screen (com.zhihu.ui, no artifact exists), the screen that RxImagePicker's
// stand-in (c.l.g.a.g) opens: lists the device's images of the asked MIME types through the content resolver
// (MediaStore), newest first; the user ticks up to the asked number and OK hands them to c.l.g.a.g.deliver. Back
// picks nothing.
package com.zhihu.ui;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import c.l.g.a.g;

public class ZhihuImagePickerActivity extends AppCompatActivity {
    private final List<Uri> uris = new ArrayList<>();
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = Math.max(1, getIntent().getIntExtra(g.EXTRA_MAX_SELECTABLE, 1));
        List<String> names = new ArrayList<>();
        List<String> mimes = getIntent().getStringArrayListExtra(g.EXTRA_MIME_TYPES);
        StringBuilder where = new StringBuilder(MediaStore.Images.Media.MIME_TYPE + " LIKE 'image/%'");
        if (mimes != null && !mimes.isEmpty()) {
            where.append(" AND ").append(MediaStore.Images.Media.MIME_TYPE).append(" IN (")
                    .append(String.join(",", Collections.nCopies(mimes.size(), "?"))).append(")");
        }
        try (Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, where.toString(),
                mimes == null || mimes.isEmpty() ? null : mimes.toArray(new String[0]),
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
                names.add(c.getString(1));
            }
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > max) list.setItemChecked(position, false);
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            List<Uri> picked = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < uris.size(); i++) if (checked.get(i)) picked.add(uris.get(i));
            deliver(picked);
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(ok);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void deliver(List<Uri> picked) {
        delivered = true;
        g.deliver(picked);
        setResult(picked.isEmpty() ? RESULT_CANCELED : RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (!delivered) g.deliver(Collections.emptyList());
        super.onDestroy();
    }
}
