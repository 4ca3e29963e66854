/*
 * Drives EndlessRecyclerOnScrollListener by hand over a 480 by 800 list of 100 px rows, with eight
 * rows on screen. The listener is never registered: scrollTo places a row first, measures and lays
 * out the list, then calls onScrolled itself. Each onLoadMore page goes into pages. Rows has a
 * mutable count, so the list can grow between scrolls.
 */
package com.valvaza.news.mvvm.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The list's load more: one request per growth of the list, when its end comes near. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EndlessRecyclerOnScrollListenerTest {
    private final List<Integer> pages = new ArrayList<>();

    @Test
    public void asksForTheNextPageOncePerGrowthAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        Rows rows = new Rows(20);
        list.setAdapter(rows);
        EndlessRecyclerOnScrollListener listener = new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int page) {
                pages.add(page);
            }
        };
        activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));

        // With 20 rows, the expected requests mark the boundary: first row 1 asks for nothing, 2
        // asks for page 2, and 3 asks for nothing more.
        scrollTo(list, 1, listener);
        assertEquals("12 rows past the 8 shown are more than 10 ahead", List.of(), pages);
        scrollTo(list, 2, listener);
        assertEquals(List.of(2), pages);
        scrollTo(list, 3, listener);
        assertEquals("no second request before the list grows", List.of(2), pages);

        // Growing to 40 rows ends the wait; first row 4 still asks for nothing, and 22 asks for
        // page 3.
        rows.count = 40;
        rows.notifyDataSetChanged();
        scrollTo(list, 4, listener);
        assertEquals("the grown list is not near its end", List.of(2), pages);
        scrollTo(list, 22, listener);
        assertEquals(List.of(2, 3), pages);
    }

    private static void scrollTo(RecyclerView list, int first, RecyclerView.OnScrollListener listener) {
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(first, 0);
        // Measuring and laying out by hand applies the scroll position and creates the rows before
        // the listener reads the layout manager.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // A downward scroll of 1 px, passed straight to the listener.
        listener.onScrolled(list, 0, 1);
    }

    private static final class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Not final, so the test can grow the list before notifyDataSetChanged.
         */
        int count;

        Rows(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            // Each row is 100 px high, so exactly eight rows fill the 800 px list.
            row.setLayoutParams(new RecyclerView.LayoutParams(480, 100));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("row " + position);
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
