/*
 * Queries PackageManager for three fixed map packages and lists only the installed ones in an
 * AlertDialog. TYPES, PACKAGES and NAMES are parallel arrays indexed together, so they must keep
 * the same order and length. The listener is read when a row is tapped, not when the dialog is
 * built, so a listener set after showDialog still gets the choice.
 */
package com.valvaza.news.mctlife.widget;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.valvaza.newspro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick which installed map app shows a place: Amap (1), Baidu Map (2) or Google Maps (4); the
 * listener gets the chosen type. isMapInstalled tells whether any of them is installed.
 */
public class LifeMapDialog {
    public static final int MAP_AMAP = 1;
    public static final int MAP_BAIDU = 2;
    public static final int MAP_GOOGLE = 4;

    private static final int[] TYPES = {MAP_AMAP, MAP_BAIDU, MAP_GOOGLE};
    private static final String[] PACKAGES = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.google.android.apps.maps"};
    private static final int[] NAMES = {R.string.life_map_amap, R.string.life_map_baidu, R.string.life_map_google};

    public interface OnMapSelectedListener {
        void onMapSelected(int mapType);
    }

    private final Context context;
    private OnMapSelectedListener listener;

    public LifeMapDialog(Context context) {
        this.context = context;
    }

    /**
     * Stops at the first installed package, so when Amap is present Baidu and Google are never
     * queried.
     */
    public static boolean isMapInstalled(Context context) {
        for (String pkg : PACKAGES) {
            if (isInstalled(context, pkg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package not on the device, and that
     * becomes false. Any other exception passes through.
     */
    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setListener(OnMapSelectedListener listener) {
        this.listener = listener;
    }

    /** A list of the installed map apps; a tap hands its type to the listener. */
    public void showDialog() {
        // types fills in the same order as names, so the row index which from setItems indexes it
        // directly. For example, with only Baidu and Google installed, which 1 gives MAP_GOOGLE
        // (4).
        final List<Integer> types = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < PACKAGES.length; i++) {
            if (isInstalled(context, PACKAGES[i])) {
                types.add(TYPES[i]);
                names.add(context.getString(NAMES[i]));
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.life_map_choose)
                .setItems(names.toArray(new String[0]), (dialog, which) -> {
                    if (listener != null) {
                        listener.onMapSelected(types.get(which));
                    }
                })
                .setNegativeButton(R.string.life_map_cancel, null)
                .show();
    }
}
