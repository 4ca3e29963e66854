/*
 * Keeps the launcher badge in step with an int saved under "notic_number": each increase adds one
 * up to a cap of 16, and each change is applied through ShortcutBadger before it is saved.
 */
package com.valvaza.news.mctnotic.utils;

import android.content.Context;

import com.valvaza.news.mctutils.SpUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class BadgeUtils {

  private static final int BADGE_MAX_COUNT = 16;

  public static void increaseBadgeCount(Context context) {
    int mCount = SpUtils.getInt(context, "notic_number", 0);
    if (mCount >= BADGE_MAX_COUNT) {
      return;
    }

    mCount++;

    ShortcutBadger.applyCount(context, mCount);

    SpUtils.putInt(context, "notic_number", mCount);

  }

  /**
   * Does nothing when the saved count is already zero or below, so a reset on an empty badge makes
   * no badger or storage call.
   */
  public static void resetBadgeCount(Context context) {
    int mCount = SpUtils.getInt(context, "notic_number", 0);
    if (mCount <= 0) {
      return;
    }
    mCount = 0;
    ShortcutBadger.applyCount(context, mCount);
    SpUtils.putInt(context, "notic_number", mCount);
  }

}
