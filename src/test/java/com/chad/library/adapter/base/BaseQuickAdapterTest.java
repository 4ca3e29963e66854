package com.chad.library.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The BRVAH stand-in binds through convert, reports item clicks and asks for more at the end of the list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseQuickAdapterTest {
    @Test
    public void bindsClicksAndLoadsMore() {
        BaseQuickAdapter<String, BaseViewHolder> adapter =
                new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, new ArrayList<>(Arrays.asList("a", "b"))) {
                    @Override
                    protected void convert(BaseViewHolder helper, String item) {
                        helper.setText(android.R.id.text1, item);
                    }
                };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        activity.setContentView(rv);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        List<Integer> clicks = new ArrayList<>();
        int[] loads = {0};
        adapter.setOnItemClickListener((a, v, position) -> clicks.add(position));
        adapter.setOnLoadMoreListener(() -> {
            assertFalse(adapter.isLoading()); // the fork: the listener marks its own request with loadMoreLoading()
            loads[0]++;
        }, rv);
        adapter.bindToRecyclerView(rv);
        layout(rv);

        assertEquals(3, adapter.getItemCount()); // two items and the load-more footer
        assertEquals("b", ((TextView) rv.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        View footer = rv.getChildAt(2);
        assertEquals(View.VISIBLE, footer.findViewById(com.chad.library.R.id.brvah_load_more_loading).getVisibility());
        assertEquals(View.GONE, footer.findViewById(com.chad.library.R.id.brvah_load_more_end).getVisibility());
        rv.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicks);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, loads[0]);

        adapter.addData("c");
        adapter.loadMoreEnd(true);
        layout(rv);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getItemCount());
        assertEquals(1, loads[0]);
        assertEquals(View.VISIBLE, rv.getChildAt(2).getVisibility());
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }
}
