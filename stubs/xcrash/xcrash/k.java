/*
 * Stand-in for iQIYI xCrash (the obfuscated build that the app links: xcrash.e, xcrash.k; no served
 * artifact has these names). Replaces xcrash.k (XCrash) and its init parameters k.a: init takes the
 * parameters; no native or ANR handler is installed (Java crashes reach the app's own handler).
 */
package xcrash;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class k {
    /** init: installs nothing here; 0 for success. */
    public static int b(Context context, a parameters) {
        return 0;
    }

    /** The init parameters, set by chained calls (app version, log counts, switches, callbacks). */
    public static class a {
        public final Map<String, Object> values = new HashMap<>();

        private a put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public a j(String appVersion) { return put("appVersion", appVersion); }
        public a i(int v) { return put("i", v); }
        public a g(boolean v) { return put("g", v); }
        public a h(boolean v) { return put("h", v); }
        public a f(boolean v) { return put("f", v); }
        public a e(e callback) { return put("e", callback); }
        public a q(int v) { return put("q", v); }
        public a n(boolean v) { return put("n", v); }
        public a p(boolean v) { return put("p", v); }
        public a o(boolean v) { return put("o", v); }
        public a l(boolean v) { return put("l", v); }
        public a m(boolean v) { return put("m", v); }
        public a k(e callback) { return put("k", callback); }
        public a d(int v) { return put("d", v); }
        public a b(boolean v) { return put("b", v); }
        public a c(boolean v) { return put("c", v); }
        public a a(e callback) { return put("a", callback); }
    }
}
