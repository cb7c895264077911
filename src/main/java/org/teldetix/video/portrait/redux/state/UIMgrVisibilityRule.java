/*
 * Pairs one UI area type with a predicate that decides its visibility from a PlayerState.
 */
package org.teldetix.video.portrait.redux.state;

public interface UIMgrVisibilityRule {
    UIMgrType getUiMgrType();
    boolean shouldBeVisible(PlayerState state);
}
