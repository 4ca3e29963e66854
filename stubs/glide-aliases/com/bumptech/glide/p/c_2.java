// Thin alias over the real Glide 4.12.0 (served): AppGlideModule under its obfuscated name "p.c" (c_2 here).
package com.bumptech.glide.p;

import com.bumptech.glide.module.AppGlideModule;

public abstract class c_2 extends AppGlideModule {
}
