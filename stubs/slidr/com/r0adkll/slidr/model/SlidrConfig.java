// Stand-in for Slidr (com.r0adkll:slidr, not served at a fitting version): the slide settings.
package com.r0adkll.slidr.model;

public class SlidrConfig {
    private SlidrPosition position = SlidrPosition.LEFT;

    public SlidrPosition getPosition() {
        return position;
    }

    public static class Builder {
        private final SlidrConfig config = new SlidrConfig();

        public Builder position(SlidrPosition position) {
            config.position = position;
            return this;
        }

        public SlidrConfig build() {
            return config;
        }
    }
}
