/*
 * Writes plain text to the system clipboard and reads it back, with every method going through one
 * lookup of the clipboard service. The copy methods all write through setText. A null context
 * makes each call do nothing, or return "".
 */
package com.valvaza.news.mctutils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The system clipboard: copying links and codes, and reading an invite code that was copied.
 */
public class ClipboardUtils {

    private ClipboardUtils() {
    }

    private static ClipboardManager manager(Context context) {
        // A null context gives null, which every caller checks. The application context is used,
        // so no activity is held by the service lookup.
        return context == null ? null
                : (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void setText(Context context, String text) {
        ClipboardManager cm = manager(context);
        // Null text is copied as an empty clip labelled "text".
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
    }

    public static void copyToClipboard(Context context, String text) {
        setText(context, text);
    }

    public static void copyText(Context context, String text) {
        setText(context, text);
    }

    public static void copy(Context context, String text) {
        setText(context, text);
    }

    /** The text on the clipboard, or "" when there is none. */
    public static String getText(Context context) {
        ClipboardManager cm = manager(context);
        if (cm == null || !cm.hasPrimaryClip()) return "";
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return "";
        // Only the first item is read; coerceToText also turns a uri or intent item into text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
