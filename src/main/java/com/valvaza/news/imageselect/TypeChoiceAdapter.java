/*
 * Lists selectable types by tag name and reports the tapped row's position to one
 * OnTypeClickListener. The adapter itself is the click listener of every row. Each bind stores the
 * row position in the view's tag, and onClick reads it back, so the reported position follows the
 * latest bind.
 */
package com.valvaza.news.imageselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvaza.news.mctrelease.entity.TypeEntity;
import com.valvaza.newspro.R;

import java.util.List;

public class TypeChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    private LayoutInflater inflater;
    private OnTypeClickListener listener;
    private Context context;
    /**
     * Held by reference and read directly by getItemCount and binding.
     */
    private List<TypeEntity> types;

    public TypeChoiceAdapter(Context context, List<TypeEntity> types) {
        this.context = context;
        this.types = types;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_release_type_choice, parent, false);
        // One shared listener for all rows; rows are told apart only by the tag set in
        // bindTypeHolder.
        itemView.setOnClickListener(this);
        return new TypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTypeHolder((TypeViewHolder) holder, position);
    }

    private void bindTypeHolder(TypeViewHolder holder, int position) {
        holder.label.setText(types.get(position).getTagName());
        // Stored as a boxed Integer that onClick casts back. Resetting it on each bind keeps it
        // correct when a row view is reused.
        holder.itemView.setTag(position);
    }

    public void setOnItemClickListener(OnTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onClick(View view) {
        // Taps before a listener is set are ignored.
        if (listener != null) {
            listener.onTypeSelected((Integer) view.getTag());
        }
    }

    public interface OnTypeClickListener {
        void onTypeSelected(int position);
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        private TextView label;
        public TypeViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
