/*
 * Stand-in for the TT (CSJ) ad SDK class of this name: only the members this app calls. Loads
 * answer on the main looper with a plain placeholder ad, or "no ad" while TTAdSdk.noFill is set.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public class DislikeInfo {

    private final List<FilterWord> filterWords;

    DislikeInfo(List<FilterWord> filterWords) {
        this.filterWords = filterWords;
    }

    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    public PersonalizationPrompt getPersonalizationPrompt() {
        return new PersonalizationPrompt();
    }
}
