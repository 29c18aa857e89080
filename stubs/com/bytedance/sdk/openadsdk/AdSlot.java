/*
 * Stand-in for the TT (CSJ) ad SDK class of this name: only the members this app calls. Loads
 * answer on the main looper with a plain placeholder ad, or "no ad" while TTAdSdk.noFill is set.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    final float width;
    final float height;
    final int adCount;

    private AdSlot(Builder builder) {
        width = builder.width;
        height = builder.height;
        adCount = builder.adCount;
    }

    /** The stand-in serves every code id, deep-link and load type alike. */
    public static class Builder {
        private float width;
        private float height;
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
