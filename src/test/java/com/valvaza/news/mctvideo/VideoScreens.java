package com.valvaza.news.mctvideo;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** For the video tests: the device session the start makes, a host for the main screen's tab pages, waiting for texts. */
final class VideoScreens {
    private VideoScreens() {
    }

    /** Hosts a fragment as MainActivity's pager hosts a tab page, and waits until the screen shows the text. */
    static FragmentActivity host(Fragment f, String text) throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        waitFor(a.getWindow().getDecorView(), text);
        return a;
    }

    static void waitFor(View root, String text) throws Exception {
        for (int i = 0; i < 100 && !shows(root, text); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        StringBuilder all = new StringBuilder();
        texts(root, all);
        assertTrue("no \"" + text + "\" on screen: " + all, shows(root, text));
    }

    static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
}
