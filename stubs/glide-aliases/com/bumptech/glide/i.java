// Thin alias over the real Glide 4.12.0 (served): the app names Glide's Priority by its obfuscated name "i".
package com.bumptech.glide;

public final class i {
    public static final Priority HIGH = Priority.HIGH;

    private i() {
    }
}
