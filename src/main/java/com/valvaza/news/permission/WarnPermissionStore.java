/*
 * Keeps a list of permission names, saved as a JSON array under the "warnPermission" key through
 * SpUtils and cached in a static list on first use. Both static methods load the list the same way
 * when the cache is null. addWarnPermission appends to the list and rewrites the whole stored
 * array. The instance hooks are empty bodies for subclasses to override.
 */
package com.valvaza.news.permission;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.valvaza.news.mctutils.AppUtils;
import com.valvaza.news.mctutils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class WarnPermissionStore {
    /**
     * Null until first access, then shared by all callers for the life of the process.
     */
    private static List<String> warnPermissions;

    public static List<String> getWarnPermissions() {
        if (warnPermissions == null) {//数据源未被初始化
            String warnPermissionJson = SpUtils.getString(AppUtils.getContext(), "warnPermission");//从sp中获取数据源
            // A missing or empty stored string yields a new empty list.
            if (!TextUtils.isEmpty(warnPermissionJson)) {//数据源有记录
                warnPermissions = JSON.parseArray(warnPermissionJson, String.class);//将json格式转为集合
            } else {
                warnPermissions = new ArrayList<>();//初始化
            }
        }
        return warnPermissions;
    }

    public static void addWarnPermission(String permission) {
        if (warnPermissions == null) {
            String warnPermissionJson = SpUtils.getString(AppUtils.getContext(), "warnPermission");
            if (!TextUtils.isEmpty(warnPermissionJson)) {
                warnPermissions = JSON.parseArray(warnPermissionJson, String.class);
            } else {
                warnPermissions = new ArrayList<>();
            }
        }
        // Entries are not checked for duplicates, so adding the same permission twice stores it
        // twice.
        warnPermissions.add(permission);
        // The whole list is serialized again and saved on every add.
        SpUtils.putString(AppUtils.getContext(), "warnPermission", JSON.toJSONString(warnPermissions));
    }

    public void onWarnPermissionsCleared() {
    }

    public void onWarnPermissionsAdded(List<String> permissions) {
    }

    public void onWarnPermissionsRemoved(List<String> permissions) {
    }
}
