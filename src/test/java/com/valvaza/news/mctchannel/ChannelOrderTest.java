/*
 * Drives ChannelEditAdapter with "my" channels 1 to 4 and an "other" channel 5, checking the id
 * order after drag moves, removals and adds. Adapter positions start with a title row, so my
 * channel at list index i sits at position i + 1.
 */
package com.valvaza.news.mctchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvaza.news.mctchannel.adapter.ChannelEditAdapter;
import com.valvaza.news.mctchannel.bean.ChannelBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The channel manager's order rules: pinned channels stay first; moves, removals and adds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChannelOrderTest {

    /**
     * Only channel 1 gets 1 in the third constructor argument, and the tests treat exactly that
     * channel as pinned.
     */
    private static ChannelBean ch(int id) {
        return new ChannelBean(id, "c" + id, id == 1 ? 1 : 0, 0, 0, null, id);
    }

    private static List<Integer> ids(List<ChannelBean> l) {
        List<Integer> out = new ArrayList<>();
        for (ChannelBean c : l) out.add(c.getChannel_id());
        return out;
    }

    /**
     * Built fresh for each test, since JUnit makes a new instance per test method; the lists are
     * mutable copies because the adapter moves items between them.
     */
    private final ChannelEditAdapter adapter = new ChannelEditAdapter(
            new ArrayList<>(Arrays.asList(ch(1), ch(2), ch(3), ch(4))), new ArrayList<>(Arrays.asList(ch(5))), 1, null);

    @Test
    public void dragMovesOnlyUnpinnedChannelsAmongThemselves() {
        // Position 4 is channel 4 and position 2 is channel 2, so list index 3 moves to index 1:
        // [1,2,3,4] becomes [1,4,2,3].
        adapter.onItemMove(4, 2); // adapter positions: 0 title, 1..4 my channels
        assertEquals(Arrays.asList(1, 4, 2, 3), ids(adapter.getMyChannels()));
        adapter.onItemMove(2, 1); // onto the pinned channel: refused
        assertEquals(Arrays.asList(1, 4, 2, 3), ids(adapter.getMyChannels()));
        assertTrue(adapter.isChanged());
    }

    @Test
    public void pinnedChannelCannotBeRemovedAndRemovedGoesToTheOthersFirst() {
        // removeMyChannel takes a list index: index 0 is the pinned channel 1 and is refused,
        // while index 2 is channel 3, which moves to the head of the others, giving [3,5].
        assertFalse(adapter.removeMyChannel(0));
        assertTrue(adapter.removeMyChannel(2));
        assertEquals(Arrays.asList(1, 2, 4), ids(adapter.getMyChannels()));
        assertEquals(Arrays.asList(3, 5), ids(adapter.getOtherChannels()));
        // Index 1 of the others is channel 5, which is appended to the end of my channels.
        adapter.addOtherChannel(1);
        assertEquals(Arrays.asList(1, 2, 4, 5), ids(adapter.getMyChannels()));
        // Four of mine and one other, plus two further rows that are not channels.
        assertEquals(4 + 1 + 2, adapter.getItemCount());
    }
}
