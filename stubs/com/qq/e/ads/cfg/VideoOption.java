/*
 * Stand-in for the GDT ad SDK class of this name: only the members this app calls. Loads answer
 * on the main looper with a plain placeholder ad, or "no ad" while GDTAdSdk.noFill is set.
 */
package com.qq.e.ads.cfg;

/** The placeholder plays no video, so the options change nothing. */
public class VideoOption {

    private VideoOption() {
    }

    public static class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
