/*
 * Shows a list of ContactModel entries in a RecyclerView, each row holding a name and an index
 * header that is visible only on the first row of each run of equal indices. Rows are inflated per
 * holder and bound by position, and a click passes the position stored in the row's tag to a
 * listener that can be set at any time. A field caches the header's original top margin across all
 * binds.
 */
package com.valvaza.news.contact.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.mctlogin.model.ContactModel;
import com.valvaza.newspro.R;

import java.util.List;

/**
 * 联系人适配器
 */

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {
    private List<ContactModel> contacts;
    /**
     * Header top margin from the layout, cached on the first bind where it reads nonzero; 0 means
     * it has not been recorded yet.
     */
    private int lastTopMargin;
    private OnItemClickListener listener = null;

    public ContactAdapter(List<ContactModel> contacts) {
        this.contacts = contacts;
    }

    public List<ContactModel> getContacts() {
        return contacts;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag is written in onBindViewHolder, so the reported position is the one
                    // from the row's latest bind; with no listener set, clicks do nothing.
                    listener.onItemClick(v, (int) v.getTag());
                }
            }
        });

        return new ContactViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.indexView.getLayoutParams();
        // 只记录一次原始边距，避免复用第一项的视图后边距一直为0
        if (lastTopMargin == 0) {
            lastTopMargin = layoutParams.topMargin;
        }

        // Position 0 gets no gap above its header, and every other row gets the cached margin
        // back, because a recycled view may still carry the 0 set for position 0.
        if (holder.getAdapterPosition() == 0) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = lastTopMargin;
        }

        ContactModel contactModel = contacts.get(position);
        // A header shows when the index differs from the previous item's; for indices A, A, B,
        // headers appear on rows 0 and 2 only. The previous item's getIndex must not be null.
        if (position == 0 || !contacts.get(position - 1).getIndex().equals(contactModel.getIndex())) {
            holder.indexView.setVisibility(View.VISIBLE);
            holder.indexView.setText(contactModel.getIndex());
        } else {
            holder.indexView.setVisibility(View.GONE);
        }

        holder.nameView.setText(contactModel.getName());
        // Lets the click listener made in onCreateViewHolder recover the position without holding
        // a reference to the holder.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView indexView;
        TextView nameView;

        ContactViewHolder(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.tv_index);
            nameView = itemView.findViewById(R.id.tvName);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
