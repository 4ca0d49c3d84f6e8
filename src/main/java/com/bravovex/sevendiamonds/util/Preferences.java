/*
 * Static accessors for the game's persisted settings and counters, each bound to a fixed key and a
 * default on the shared prefs object. initPrefs must run before any other method, because every
 * accessor dereferences prefs and throws NullPointerException while it is null. Calling initPrefs
 * again replaces the store for all callers.
 */
package com.bravovex.sevendiamonds.util;

import android.content.Context;
import android.widget.TextView;

public class Preferences {
	
	/**
	 * Set by initPrefs and shared by every static method here.
	 */
	private static BitmapLoader prefs;
	
	public static void initPrefs(Context context) {
		prefs = new BitmapLoader(context);
	}
	
	public static void setCredits(long newCredits) {
		prefs.putLong("credits_v2", newCredits);
	}
	
	public static long getCredits() {
		// Credits are written under credits_v2 only; reading also passes the older credits key,
		// with 300 as the default, as getHighScore does.
		return prefs.getLongWithLegacyKey("credits_v2", "credits", 300l);
	}
	
	public static void setWinnings(int newWinnings) {
		prefs.putInt("winnings", newWinnings);
	}
	
	public static int getWinnings() {
		return prefs.getInt("winnings", 0);
	}
	
	public static void setBet(int bet) {
		prefs.putInt("bet", bet);
	}
	
	public static int getBet() {
		// A stored 0, including the unset default, reads as bet 1, so callers never see bet 0.
		int bet = prefs.getInt("bet", 0);
		if (bet == 0) {
			bet++;
		}
		return bet;
	}

	public static void setHighScore(long highScore) {
		prefs.putLong("highScore_v2", highScore);
	}
		
	public static long getHighScore() {
		return prefs.getLongWithLegacyKey("highScore_v2", "highScore", 300l);
	}
	
	public static void setMax(boolean max) {
		prefs.putBoolean("max", max);
	}
	
	public static int getCount() {
		return prefs.getInt("count", 1);
	}

	public static void setCount(int count) {
		prefs.putInt("count", count);
	}

	/**
	 * Steps the bet 1, 2, 3, then back to 1; any stored value of 3 or more wraps to 1, and a
	 * stored 0 reads as 1 and so becomes 2. The view shows the value read back after saving.
	 */
	public static void cycleBet(TextView betTextView) {
		int newBet = getBet();
		if (newBet >= 3) {
			newBet = 1;
		}
		else {
			newBet++;
		}
		setBet(newBet);
		betTextView.setText(""+Preferences.getBet());
	}
	
	public static int getFreeSpins() {
		return prefs.getInt("free_spins", 0);
	}
	
	public static void setFreeSpins(int spins) {
		prefs.putInt("free_spins", spins);
	}
	
	@Deprecated
	public static long getDoubleCreditsTime() {
		return prefs.getLong("double_credits_time", 0l);
	}
	
	@Deprecated
	public static void setDoubleCreditsTime(long time) {
		prefs.putLong("double_credits_time", time);
	}
	
	public static void setScoreAchievement(int score, boolean unlocked) {
		// One boolean key per score, e.g. score 5000 uses score_achievement_5000.
		prefs.putBoolean("score_achievement_" + String.valueOf(score), unlocked);
	}
	
	public static boolean isScoreAchievement(int score) {
		return prefs.getBoolean("score_achievement_" + String.valueOf(score), false);
	}
	
	public static void setSoundEnabled(boolean soundEnabled) {
		prefs.putBoolean("sound_enabled", soundEnabled);
	}
	
	public static boolean isSoundEnabled() {
		// Sound, like bonus notifications, counts as enabled until explicitly set.
		return prefs.getBoolean("sound_enabled", true);
	}
	
	public static int getJackpots() {
		return prefs.getInt("jackpots", 0);
	}
	
	public static int getJackpotsUnlocked() {
		return prefs.getInt("jackpots_unlocked", 0);
	}
	
	public static void setJackpotsUnlocked(int jackpotsUnlocked) {
		prefs.putInt("jackpots_unlocked", jackpotsUnlocked);
	}

	public static void setJackpots(int jackpots) {
		prefs.putInt("jackpots", jackpots);
	}
	
	public static int getMinigame10KCount() {
		return prefs.getInt("minigame_10K_count", 0);
	}

	public static int getMinigame10KUnlockedCount() {
		return prefs.getInt("minigame_10K_unlocked_count", 0);
	}
	
	public static void setMinigame10KUnlockedCount(int minigame10kUnlockedCount) {
		prefs.putInt("minigame_10K_unlocked_count", minigame10kUnlockedCount);
	}

	public static void setMinigame10KCount(int minigame10kCount) {
		prefs.putInt("minigame_10K_count", minigame10kCount);
	}
	
	public static void setBonusNotificationEnabled(boolean bonusNotificationEnabled) {
		prefs.putBoolean("bonus_notification_enabled", bonusNotificationEnabled);
	}
	
	public static boolean isBonusNotificationEnabled() {
		return prefs.getBoolean("bonus_notification_enabled", true);
	}
	
	public static void setBonuses(int bonuses) {
		prefs.putInt("bonuses", bonuses);
	} 
	
	/**
	 * Bit flags combined as in BonusFlags; 0 means no bonus is stored.
	 */
	public static int getBonuses() {
			return prefs.getInt("bonuses", 0);
	}
	
	public static long getBonusRemainingTime() {
		// Remaining bonus time in milliseconds as BonusFlags writes it; 0 when unset.
		return prefs.getLong("bonus_remaining_time", 0l);
	}
	
	public static void setBonusRemainingTime(long bonusRemainingTime) {
		prefs.putLong("bonus_remaining_time", bonusRemainingTime);
	}
	
	public static int getBonusStatus() {
		return prefs.getInt("bonus_staus", 0);
	}
	
	public static void setBonusStatus(int bonusStatus) {
		prefs.putInt("bonus_staus", bonusStatus);
	}
}
