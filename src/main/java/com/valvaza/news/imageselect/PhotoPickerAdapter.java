/*
 * Shows the photos picked for a post as a grid of square cells. While fewer than nine photos are
 * held, a trailing add cell follows them. The adapter edits the caller's path list directly:
 * addPhoto, addPhotos and the delete button each change the list, tell the OnDataChangeListener,
 * then refresh every cell. Tapping the add cell opens a source popup that leads either to the
 * gallery picker, which appends paths here, or to the camera activity, whose result returns to the
 * hosting activity under request code 100. Permission requests and picker subscriptions go into
 * the shared CompositeDisposable, so disposing it stops their pending callbacks.
 */
package com.valvaza.news.imageselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.app.ActivityCompat;
import common.lib.base.permission.PermissionRequester;

import com.valvaza.news.mctnews.detail.activity.NewsDetailGalleryActivity;
import com.valvaza.news.mctnews.utils.GuidePopManager;
import com.valvaza.news.mctrelease.activity.CameraActivity;
import com.valvaza.news.mctrelease.widget.PhotoSourcePopup;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.ImageLoader;
import com.valvaza.news.mvvm.common.util.AndroidQUriUtil;
import com.valvaza.newspro.R;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PhotoPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity activity;
    /**
     * The caller's list itself, not a copy: every add or remove made here is visible to the
     * caller, and getDataList returns this same object.
     */
    private ArrayList<String> photoPaths;
    /**
     * The constructor overwrites this with a size based on screen width, so the dp value is only
     * an initial value.
     */
    private int itemSize = AppUtils.dp2px(90);
    private final LayoutInflater inflater;
    private OnDataChangeListener listener;
    /**
     * Read when the popup is first built and on each camera launch, and compared against its raw
     * numbers. The constructor starts it at 5.
     */
    private int buttonState;
    /**
     * Built on the first add tap that passes the limit, then reused for the adapter's lifetime.
     */
    private PhotoSourcePopup photoPopup;

    private CompositeDisposable disposables;
    public PhotoPickerAdapter(Activity activity, ArrayList<String> photoPaths, CompositeDisposable disposables) {
        this.activity = activity;
        this.photoPaths = photoPaths;
        this.disposables = disposables;
        inflater = LayoutInflater.from(activity);
        buttonState = 5;
        // Three cells share the screen width after 30 dp is taken off. For example, a 1080 px
        // screen where dp2px(30) gives 90 yields (1080 - 90) / 3 = 330 px per cell.
        itemSize = (AppUtils.getScreenWidthPixels(activity) - AppUtils.dp2px(30)) / 3;
    }

    /**
     * Holds the add cell, whose root is an itemSize square with a 1 dp margin on every side, the
     * same as a photo cell.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder{
        private final RelativeLayout addView;
        public EmptyViewHolder(View itemView){
            super(itemView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
            layoutParams.setMargins(AppUtils.dp2px(1), AppUtils.dp2px(1), AppUtils.dp2px(1), AppUtils.dp2px(1));
            itemView.setLayoutParams(layoutParams);
            addView = (RelativeLayout) itemView.findViewById(R.id.rl_add_photo);
        }
    }

    /**
     * Holds one photo cell with its image, delete button and GIF label, sized like the add cell.
     */
    class PhotoViewHolder extends RecyclerView.ViewHolder{
        private final ImageView photoView;
        private ImageView deleteView;
        private TextView gifTag;
        public PhotoViewHolder(View itemView){
            super(itemView);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
            layoutParams.setMargins(AppUtils.dp2px(1), AppUtils.dp2px(1), AppUtils.dp2px(1), AppUtils.dp2px(1));
            itemView.setLayoutParams(layoutParams);
            photoView = (ImageView) itemView.findViewById(R.id.iv_photo);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete_photo);
            gifTag = (TextView) itemView.findViewById(R.id.tvGifTag);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only yields 1 for the add cell and 2 for a photo; any other type would
        // leave holder null.
        switch (viewType){
            case 1:
                holder = new EmptyViewHolder(inflater.inflate(R.layout.item_release_empty, parent, false));
                break;
            case 2:
                holder = new PhotoViewHolder(inflater.inflate(R.layout.item_release_photo, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder){
            bindEmptyHolder((EmptyViewHolder) holder, position);
        }else if (holder instanceof PhotoViewHolder){
            bindPhotoHolder((PhotoViewHolder) holder, position);
        }
    }

    private void bindPhotoHolder(PhotoViewHolder holder, final int position) {
        // A case-sensitive suffix match on the path, so a path ending in "GIF" loads as a still
        // image without the label.
        if (photoPaths.get(position).endsWith("gif")){
            holder.gifTag.setVisibility(View.VISIBLE);
            ImageLoader.loadGif(activity, photoPaths.get(position), holder.photoView);
        }else{
            holder.gifTag.setVisibility(View.GONE);
            ImageLoader.loadImage(activity, photoPaths.get(position), holder.photoView);
        }

        // The removal uses the position captured at bind time. notifyDataSetChanged afterwards
        // rebinds every cell, which recaptures positions against the shortened list.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPaths.remove(position);
                if (listener != null){
                    listener.onDataChanged();
                }
                notifyDataSetChanged();
            }
        });
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gallery gets the whole list as an array plus the tapped index. For example,
                // tapping the second of three photos sends index 1 with all three paths, along
                // with save_visible set to false.
                String[] strings = new String[photoPaths.size()];
                String[] array = photoPaths.toArray(strings);
                Intent intent = new Intent(activity, NewsDetailGalleryActivity.class);
                intent.putExtra("image_array", array);
                intent.putExtra("index", position);
                intent.putExtra("save_visible", false);
                activity.startActivity(intent);
                activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    private void bindEmptyHolder(EmptyViewHolder holder, int position) {
        // From nine photos up, the add cell can still be bound, but its button is hidden.
        if (getPhotoCount() >= 9){
            holder.addView.setVisibility(View.GONE);
        }else {
            holder.addView.setVisibility(View.VISIBLE);
        }
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddClick();
            }
        });
    }

    /**
     * Public, so it can run without the add cell being tapped. At exactly nine photos it shows the
     * limit toast and returns before any popup.
     */
    public void onAddClick(){
        if (getPhotoCount() == 9){
            AppUtils.showShortToast(activity.getString(R.string.__picker_over_max_count_tips, 9));
            return;
        }
        // Runs on every add attempt that passes the limit check, before the popup is built or
        // shown.
        GuidePopManager.getInstance().markGuideShown(activity, 4101, false, "guide_pop_publish_news_feed");

        if (photoPopup == null) {
            photoPopup = new PhotoSourcePopup(activity);
            // restrictOptions is applied only when the popup is created, and is skipped when
            // buttonState is 9 or 10. A later setButtonState therefore leaves an existing popup
            // unchanged.
            if (buttonState != 9 && buttonState != 10) {
                photoPopup.restrictOptions();
            }
            photoPopup.setOnSourceSelectedListener(new PhotoSourcePopup.OnSourceSelectedListener() {
                @Override
                public void onSourceSelected(int id) {
                    // 4098 selects the gallery, anything else the camera
                    if (id == 4098) {
                        openGalleryPicker(activity);
                    } else {
                        launchCamera(activity);
                    }
                }
            });
        }
        // A popup already on screen is dismissed first, so showPopup always starts from a hidden
        // popup.
        if (photoPopup.isPopupShowing()) {
            photoPopup.dismissPopup();
        }
        photoPopup.showPopup();
    }

    /**
     * On API 23 and above, activity must be a FragmentActivity or the cast for the permission
     * request fails. Below that, the picker opens with no runtime request.
     */
    private void openGalleryPicker(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEach emits one result for the single storage permission, and only a grant
            // opens the picker.
            disposables.add(new PermissionRequester((FragmentActivity) activity).requestEach("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(permission -> {
                if (permission.granted){
                    app.imageloader2.ImagePicker picker = c.l.g.a.g.a(app.imageloader2.ImagePicker.class);
                    c.o.b options = new c.o.b(c.l.b.INSTANCE.a(), false);
                    options.d(9 - getPhotoCount());
                    options.c(true);
                    options.e(4);
                    options.f(R.style.Zhihu_Normal);
                    // Each result the picker emits is passed through getRealPathFromUri and
                    // appended with addPhoto, so every result fires the listener and a full
                    // refresh.
                    disposables.add(picker.pickImage(activity, options.b()).subscribe(results -> {
                        String realPathFromUri = AndroidQUriUtil.INSTANCE.getRealPathFromUri(activity, results.b(), true);
                        addPhoto(realPathFromUri);
                    }));
                }else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.name)){
                    AppUtils.showShortToast(activity.getString(R.string.picker_need_photo_permission));
                }
            }));
        }else {
            // Same picker setup as the granted branch, with no permission step.
            app.imageloader2.ImagePicker picker = c.l.g.a.g.a(app.imageloader2.ImagePicker.class);
            c.o.b options = new c.o.b(c.l.b.INSTANCE.a(), false);
            options.d(9 - getPhotoCount());
            options.c(true);
            options.e(4);
            options.f(R.style.Zhihu_Normal);
            disposables.add(picker.pickImage(activity, options.b()).subscribe(results -> {
                String realPathFromUri = AndroidQUriUtil.INSTANCE.getRealPathFromUri(activity, results.b(), true);
                addPhoto(realPathFromUri);
            }));
        }
    }

    /**开启相机拍摄*/
    private void launchCamera(Activity activity) {
        // The camera opens only after both storage and camera access are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Counts grants for this one request only. requestEach emits one result per
            // permission, so the camera starts when the second grant brings the count to 2, and
            // any denial keeps it below that.
            AtomicInteger integer = new AtomicInteger();
            disposables.add(new PermissionRequester((FragmentActivity) activity).requestEach("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").subscribe(permission -> {
                if (permission.granted){
                    integer.getAndIncrement();
                    if (integer.intValue() == 2){
                        Intent intent = new Intent();
                        intent.setClass(this.activity, CameraActivity.class);
                        // BUTTON_STATE 257 is always sent once photos exist. With an empty list it
                        // is left out when buttonState is 9 or 10.
                        if (photoPaths.size() <= 0) {
                            if (buttonState != 10 && buttonState != 9){
                                intent.putExtra("BUTTON_STATE", 257);
                            }
                        }else {
                            intent.putExtra("BUTTON_STATE", 257);
                        }
                        // The result reaches the hosting activity's onActivityResult with request
                        // code 100, not this adapter.
                        this.activity.startActivityForResult(intent, 100);
                    }
                }else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission.name)){
                    AppUtils.showShortToast(activity.getString(R.string.picker_need_photo_permission));
                }
            }));
        }else{
            Intent intent = new Intent();
            intent.setClass(this.activity, CameraActivity.class);
            if (photoPaths.size() <= 0) {
                // Below API 23, the empty-list case also leaves out the extra when buttonState is
                // 5, the constructor default.
                if (buttonState != 5 && buttonState != 10 && buttonState != 9){
                    intent.putExtra("BUTTON_STATE", 257);
                }
            }else {
                intent.putExtra("BUTTON_STATE", 257);
            }
            this.activity.startActivityForResult(intent, 100);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // At nine photos every position is a photo cell and no add cell exists.
        if (getPhotoCount() == 9) return 2;
        // Otherwise the last position is the add cell. For example, with three photos there are
        // four items, and position 3 gives type 1.
        if ((position + 1) == getItemCount()) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // Adds one item for the add cell below nine photos; from nine up, the count equals the
        // number of paths.
        return getPhotoCount() >= 9 ? photoPaths.size() : photoPaths.size() + 1;
    }

    public int getPhotoCount() {
        return photoPaths.size();
    }

    public int getItemSize() {
        return itemSize;
    }

    /**
     * Changes made through the returned list skip both the listener and the refresh.
     */
    public List<String> getDataList() {
        return photoPaths;
    }

    /**
     * No limit check here; the list can grow past nine.
     */
    public void addPhoto(String path) {
        photoPaths.add(path);
        if (listener != null) {
            listener.onDataChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Appends every path in order with a single listener call and a single refresh; an empty list
     * still triggers both.
     */
    public void addPhotos(List<String> paths) {
        photoPaths.addAll(paths);
        if (listener != null) {
            listener.onDataChanged();
        }
        notifyDataSetChanged();
    }

    /**
     * Reaches the popup only if set before its first creation, but affects every later camera
     * launch.
     */
    public void setButtonState(int buttonState) {
        this.buttonState = buttonState;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Called after each add or delete, before the grid refresh.
     */
    public interface OnDataChangeListener {
        void onDataChanged();
    }
}
