// Thin alias over the real Glide 4.12.0 (served): CustomTarget under its obfuscated name "r.l.c" (c_2 here).
package com.bumptech.glide.r.l;

import com.bumptech.glide.request.target.CustomTarget;

public abstract class c_2<T> extends CustomTarget<T> {
    public c_2() {
        super();
    }

    public c_2(int width, int height) {
        super(width, height);
    }
}
