/*
 * Shows a fixed grid of 32 cells: positions 0 to 30 each show the emoji at the same index of the
 * list, and position 31 is a delete button. The list therefore needs at least 31 entries, or
 * binding throws an IndexOutOfBoundsException. Clicks go to one OnEmojiClickListener, which is
 * read at click time, so setting it after binding still takes effect and a null listener ignores
 * clicks.
 */
package com.valvaza.news.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.newspro.R;

import io.github.rockerhieu.emojicon.EmojiconTextView;
import io.github.rockerhieu.emojicon.EmojiconsFragment;
import io.github.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private List<Emojicon> emojis;

    private OnEmojiClickListener listener;

    public EmojiAdapter(Context context, List<Emojicon> emojis) {
        this.context = context;
        this.emojis = emojis;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // With the fixed count of 32, only position 31 is type 2, the delete cell.
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmojiAdapter.EmojiViewHolder) {
            EmojiAdapter.EmojiViewHolder emojiHolder = (EmojiAdapter.EmojiViewHolder) holder;
            // The final local is captured by the click listener, so each cell reports its own
            // emoji.
            Emojicon emoji = emojis.get(position);
            emojiHolder.emojiView.setText(emoji.getEmoji());
            emojiHolder.emojiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmojiClick(emoji);
                    }
                }
            });
        } else if (holder instanceof DeleteViewHolder) {
            DeleteViewHolder deleteHolder = (DeleteViewHolder) holder;
            // A touch listener from the emoji library's RepeatListener wraps the click listener,
            // and onDeleteClick fires through it.
            deleteHolder.deleteButton.setOnTouchListener(new EmojiconsFragment.RepeatListener(100, 50, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDeleteClick();
                    }
                }
            }));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 inflates an emoji cell; every other type inflates the delete cell.
        if (viewType == 1) {
            View root = inflater.inflate(R.layout.item_emoji, parent, false);
            return new EmojiAdapter.EmojiViewHolder(root);
        }
        View root = inflater.inflate(R.layout.item_emoji_delete, parent, false);
        return new EmojiAdapter.DeleteViewHolder(root);
    }

    public void setOnEmojiItemClickListener(OnEmojiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 32 whatever the list size, so the delete cell is always last.
        return 32;
    }

    public static class EmojiViewHolder extends RecyclerView.ViewHolder {

        EmojiconTextView emojiView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiView = (EmojiconTextView) itemView.findViewById(R.id.ejtv_icon);
        }
    }


    public static class DeleteViewHolder extends RecyclerView.ViewHolder {

        ImageView deleteButton;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_emoji_delete);
        }
    }


    /**
     * Receives emoji taps and delete-button presses from EmojiAdapter.
     */
    public interface OnEmojiClickListener {
        void onEmojiClick(Emojicon emojicon);

        void onDeleteClick();
    }
}
