/*
 * Lays both lists out as one flat adapter list with a title row before each. It maps adapter
 * positions to list indexes by subtracting 1 for the user's channels, and the user's count plus 2
 * for the others. The lists passed in are changed in place and handed back by the getters, so the
 * owner sees every edit. Edits move channels between the two lists or within the user's list, and
 * each sets changed, which nothing sets back. editing only changes how rows look and what a tap on
 * one of the user's channels does.
 */
package com.valvaza.news.mctchannel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.channel.drag.ItemDragStateListener;
import com.valvaza.news.channel.drag.ItemMoveListener;
import com.valvaza.news.mctchannel.bean.ChannelBean;
import com.valvaza.newspro.R;

import java.util.List;

/**
 * The grid of the channel manager: a title row, the user's channels, a second title row and the
 * channels that may be added. The first fixedCount of the user's channels are pinned: they can
 * neither move nor be removed. In edit mode a tap on one of the user's channels removes it; at any
 * time a tap on a channel below adds it at the end. A long press starts a drag (ItemMoveListener).
 */
public class ChannelEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {

    /**
     * View types returned by getItemViewType; the activity also uses the two title types to give
     * those rows the full grid width.
     */
    public static final int TYPE_MY_TITLE = 0;
    public static final int TYPE_MY = 1;
    public static final int TYPE_OTHER_TITLE = 2;
    public static final int TYPE_OTHER = 3;

    public interface Listener {
        /** A tap on one of the user's channels outside edit mode: open it. */
        void onChannelOpen(int myPosition);

        /** The edit button of the title row. */
        void onEditToggle(boolean editing);

        /** A long press on a movable channel. */
        void onStartDrag(RecyclerView.ViewHolder holder);
    }

    private final List<ChannelBean> myChannels;
    private final List<ChannelBean> otherChannels;
    private final int fixedCount;
    private final Listener listener;
    private boolean editing;
    private boolean changed;

    public ChannelEditAdapter(List<ChannelBean> myChannels, List<ChannelBean> otherChannels, int fixedCount, Listener listener) {
        this.myChannels = myChannels;
        this.otherChannels = otherChannels;
        this.fixedCount = fixedCount;
        this.listener = listener;
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyDataSetChanged();
    }

    /** Whether the user's channels were added to, removed from or reordered. */
    public boolean isChanged() {
        return changed;
    }

    public List<ChannelBean> getMyChannels() {
        return myChannels;
    }

    public List<ChannelBean> getOtherChannels() {
        return otherChannels;
    }

    /** Removes the user's channel at myPosition to the channels below; pinned ones stay. */
    public boolean removeMyChannel(int myPosition) {
        // Rejects pinned indexes and any index past the list, returning false with nothing
        // changed.
        if (myPosition < fixedCount || myPosition >= myChannels.size()) {
            return false;
        }
        // The removed channel becomes the first of the channels below.
        otherChannels.add(0, myChannels.remove(myPosition));
        changed = true;
        notifyDataSetChanged();
        return true;
    }

    /** Adds the channel at otherPosition at the end of the user's channels. */
    public void addOtherChannel(int otherPosition) {
        if (otherPosition < 0 || otherPosition >= otherChannels.size()) {
            return;
        }
        // Edit mode is not checked, so adding works in either mode.
        myChannels.add(otherChannels.remove(otherPosition));
        changed = true;
        notifyDataSetChanged();
    }

    /** Adapter positions: 0 title, 1..n the user's channels, n+1 title, then the others. */
    @Override
    public void onItemMove(int oldPosition, int targetPosition) {
        int from = oldPosition - 1;
        int to = targetPosition - 1;
        // Example with fixedCount 2 and five channels: adapter 5 onto 3 gives from 4 and to 2, and
        // the channel moves. Adapter 4 onto 2 gives to 1, inside the pinned part, and is refused.
        // So is any target past the user's channels, such as the second title row.
        if (from < fixedCount || to < fixedCount || from >= myChannels.size() || to >= myChannels.size() || from == to) {
            return;
        }
        myChannels.add(to, myChannels.remove(from));
        changed = true;
        // notifyItemMoved, unlike a full refresh, does not rebind the rows, so the dragged view
        // stays under the finger.
        notifyItemMoved(oldPosition, targetPosition);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with three channels of the user: 0 is the title, 1 to 3 their channels, 4 the
        // second title and 5 onward the others.
        if (position == 0) {
            return TYPE_MY_TITLE;
        }
        if (position <= myChannels.size()) {
            return TYPE_MY;
        }
        if (position == myChannels.size() + 1) {
            return TYPE_OTHER_TITLE;
        }
        return TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        // Two more rows for the two titles.
        return myChannels.size() + otherChannels.size() + 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MY_TITLE || viewType == TYPE_OTHER_TITLE) {
            return new TitleHolder(inflater.inflate(R.layout.item_channel_title, parent, false));
        }
        return new ChannelHolder(inflater.inflate(R.layout.item_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (holder instanceof TitleHolder) {
            TitleHolder title = (TitleHolder) holder;
            boolean mine = type == TYPE_MY_TITLE;
            title.tvTitle.setText(mine ? R.string.my_channels : R.string.more_channels);
            // The tip follows the section and, in the user's section, the edit mode.
            title.tvTip.setText(mine ? (editing ? R.string.channel_drag_tip : R.string.channel_open_tip) : R.string.channel_add_tip);
            title.tvEdit.setVisibility(mine ? View.VISIBLE : View.GONE);
            title.tvEdit.setText(editing ? R.string.channel_edit_done : R.string.channel_edit);
            // The toggle refreshes all rows through setEditing before telling the listener the new
            // state.
            title.tvEdit.setOnClickListener(v -> {
                setEditing(!editing);
                listener.onEditToggle(editing);
            });
            return;
        }
        ChannelHolder ch = (ChannelHolder) holder;
        if (type == TYPE_MY) {
            int myPosition = position - 1;
            ChannelBean bean = myChannels.get(myPosition);
            boolean pinned = myPosition < fixedCount;
            ch.tvName.setText(bean.getName());
            // In edit mode, pinned channels are shown disabled and get no delete icon.
            ch.tvName.setEnabled(!(editing && pinned));
            ch.ivAction.setVisibility(editing && !pinned ? View.VISIBLE : View.GONE);
            ch.ivAction.setImageResource(R.drawable.ic_channel_delete);
            ch.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than taken from the bound position,
                // because moves during a drag shift rows without rebinding them.
                int p = ch.getAdapterPosition() - 1;
                if (editing) {
                    removeMyChannel(p);
                } else {
                    listener.onChannelOpen(p);
                }
            });
            ch.itemView.setOnLongClickListener(v -> {
                // Pinned channels do not start a drag; returning false leaves the long press
                // unconsumed.
                if (ch.getAdapterPosition() - 1 < fixedCount) {
                    return false;
                }
                // A long press outside edit mode enters edit mode before the drag starts.
                if (!editing) {
                    setEditing(true);
                    listener.onEditToggle(true);
                }
                listener.onStartDrag(ch);
                return true;
            });
        } else {
            // Example: with three channels of the user, adapter position 5 is the first channel
            // below, index 0.
            int otherPosition = position - myChannels.size() - 2;
            ch.tvName.setText(otherChannels.get(otherPosition).getName());
            ch.tvName.setEnabled(true);
            ch.ivAction.setVisibility(View.VISIBLE);
            ch.ivAction.setImageResource(R.drawable.ic_channel_add);
            ch.itemView.setOnClickListener(v -> addOtherChannel(ch.getAdapterPosition() - myChannels.size() - 2));
            // Both sections share ChannelHolder, so without this a holder recycled from the user's
            // section would keep its long-press drag.
            ch.itemView.setOnLongClickListener(null);
        }
    }

    static class TitleHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvTip;
        final TextView tvEdit;

        TitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_channel_title);
            tvTip = itemView.findViewById(R.id.tv_channel_tip);
            tvEdit = itemView.findViewById(R.id.tv_channel_edit);
        }
    }

    static class ChannelHolder extends RecyclerView.ViewHolder implements ItemDragStateListener {
        final TextView tvName;
        final android.widget.ImageView ivAction;

        ChannelHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_channel_name);
            ivAction = itemView.findViewById(R.id.iv_channel_action);
        }

        /**
         * The dragged row is drawn 10% larger while held, and onItemClear restores it.
         */
        @Override
        public void onItemSelected() {
            itemView.setScaleX(1.1f);
            itemView.setScaleY(1.1f);
        }

        @Override
        public void onItemClear() {
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
        }
    }
}
