package com.valvaza.news.imageselect;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvaza.news.mctrelease.entity.EstateImageEntity;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The estate image grid: one cell per image, with a delete button, and the add-image cell (item
 * type 1). Images can be reordered by dragging (see {@link ItemDragCallback}).
 */
public class ImageSelectAdapter extends BaseMultiItemQuickAdapter<EstateImageEntity, BaseViewHolder> {

    public ImageSelectAdapter(List<EstateImageEntity> data) {
        super(data);
        addItemType(0, R.layout.item_estate_image);
        addItemType(1, R.layout.item_estate_image_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, EstateImageEntity item) {
        if (item.getItemType() == 0) {
            ImageLoader.load(mContext, item.getPath(), helper.getView(R.id.iv_estate_image));
            helper.addOnClickListener(R.id.iv_estate_delete);
        }
    }

    /** The paths of the images, in grid order, without the add-image cell. */
    public List<String> getImagePaths() {
        List<String> paths = new ArrayList<>();
        for (EstateImageEntity e : getData()) {
            if (e.getItemType() == 0) paths.add(e.getPath());
        }
        return paths;
    }

    public void removeImage(int position) {
        EstateImageEntity item = getItem(position);
        if (item != null && item.getItemType() == 0) remove(position);
    }

    /** Moves an image to another image's place; the add-image cell stays where it is. */
    public boolean moveImage(int from, int to) {
        List<EstateImageEntity> data = getData();
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) return false;
        if (data.get(from).getItemType() != 0 || data.get(to).getItemType() != 0) return false;
        data.add(to, data.remove(from));
        notifyItemMoved(from, to);
        return true;
    }
}
