/*
 * Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk, not served).
 * Replaces com.tencent.open.a.d_2, the helpers of the SDK log in com/tencent/open/a/f.java.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.os.StatFs;

public class d_2 {
    /** Level masks. */
    public static final class a {
        public static boolean a(int mask, int level) {
            return (mask & level) == level;
        }
    }

    /** External storage. */
    public static final class b {
        /** The state of external storage, or null when it is not mounted. */
        public static c_2 b() {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) return null;
            try {
                StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                return new c_2(fs.getAvailableBytes());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    /** A storage's state: c() is its free bytes. */
    public static final class c_2 {
        private final long available;

        public c_2(long available) {
            this.available = available;
        }

        public long c() {
            return available;
        }
    }
}
