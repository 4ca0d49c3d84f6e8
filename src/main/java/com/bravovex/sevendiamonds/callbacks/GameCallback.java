/*
 * Declares what the host activity answers for its callers; every method but getContext returns
 * nothing, so callers only report an event or a choice and the host decides what follows,
 * including which int codes for bonus, popup action and minigame selection it accepts.
 */
package com.bravovex.sevendiamonds.callbacks;

import android.content.Context;

import com.bravovex.sevendiamonds.model.Reward;

/**
 * Game actions that the dialogs, fragments and counters hand to the host activity.
 */
public interface GameCallback {
    Context getContext();

    void onPendingReward(Reward reward);

    void onRewardCollected();

    void onDialogDismissed();

    void onPopupAction(int actionId);

    void onFragmentDismissed();

    void onDoubleCreditsRequested();

    void onBonusCreditsRequested();

    void onSubmitScoreRequested();

    void onAchievementsRequested();

    void onSoundToggled(boolean toggled);

    void onBonusChosen(int bonusType);

    void onBonusNotificationToggled(boolean enabled);

    void onMinigameChosen(int selectionType);

    void onInfoDismissed();
}
