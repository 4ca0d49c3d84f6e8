package com.bravovex.sevendiamonds.util;

/**
 * Bit flags stored together in one int preference; several can be set at the same time.
 */
public class BonusFlags {

	public static final int BONUS_1HOUR_GRANTED = 0x00000001;
	public static final int BONUS_8HOUR_GRANTED = 0x00000002;
	public static final int BONUS_CHEST_OPENED = 0x00000004;
	public static final int BONUS_DOUBLE_ACTIVE = 0x00000008;
	public static final int BONUS_ONE_TIME_GRANTED = 0x00000010;
	public static final int BONUS_3D_MINIGAME_GRANTED = 0x00000020;
	
	/**
	 * Two minutes in milliseconds.
	 */
	public static final long BONUS_DOUBLE_TIME = 1 * 2 * 60 * 1000;

	private static final double BONUS_MULTIPLIER_X4 = 4.0;
	private static final double BONUS_MULTIPLIER_X3 = 3.0;
	private static final double BONUS_MULTIPLIER_X2 = 2.0;
	private static final double BONUS_MULTIPLIER_X1_5 = 1.5;

	private static final String BONUS_LABEL_X4 = "4x";
	private static final String BONUS_LABEL_X3 = "3x";
	private static final String BONUS_LABEL_X2 = "2x";
	private static final String BONUS_LABEL_X1_5 = "1.5x";

	/**
	 * Applies a bonus on top of the currently active flags and saves the
	 * resulting bonus parameters, unless a chest or double bonus is already active
	 * 
	 * @param bonusFlag
	 *            the bonus being granted
	 * @param bonusRemainingTime
	 *            the time left for this bonus
	 */
	public static void applyBonus(int bonusFlag, long bonusRemainingTime) {
		int currentBonuses = Preferences.getBonuses();
		boolean saveBonus = true;
		// With no bonus stored, the new flag is saved as it is. An active chest or double bonus
		// blocks any new bonus until it expires.
		if (currentBonuses != 0) {
			if (!hasFlag(currentBonuses, BONUS_CHEST_OPENED)
					&& !hasFlag(currentBonuses, BONUS_DOUBLE_ACTIVE)) {
				// The first two branches replace all flags with DOUBLE_ACTIVE alone for three
				// minutes; the later branches keep the old flags and add a bit. Branch order
				// decides which rule wins when several flags are set.
				if (hasFlag(currentBonuses, BONUS_ONE_TIME_GRANTED) && bonusFlag == BONUS_3D_MINIGAME_GRANTED) {
					bonusFlag = BONUS_DOUBLE_ACTIVE;
					bonusRemainingTime = 3 * 60 * 1000;
				} else if (hasFlag(currentBonuses, BONUS_ONE_TIME_GRANTED) && bonusFlag == BONUS_8HOUR_GRANTED) {
					bonusFlag = BONUS_DOUBLE_ACTIVE;
					bonusRemainingTime = 3 * 60 * 1000;
				} else if (hasFlag(currentBonuses, BONUS_1HOUR_GRANTED) && bonusFlag == BONUS_8HOUR_GRANTED) {
					bonusFlag = currentBonuses | BONUS_CHEST_OPENED;
					bonusRemainingTime = 5 * 60 * 1000;
				} else if (hasFlag(currentBonuses, BONUS_1HOUR_GRANTED) && bonusFlag == BONUS_3D_MINIGAME_GRANTED) {
					bonusFlag = currentBonuses | BONUS_CHEST_OPENED;
					bonusRemainingTime = 5 * 60 * 1000;
				} else if (hasFlag(currentBonuses, BONUS_8HOUR_GRANTED) && bonusFlag == BONUS_8HOUR_GRANTED) {
					bonusFlag = currentBonuses | BONUS_DOUBLE_ACTIVE;
					bonusRemainingTime = 3 * 60 * 1000;
				} else if (hasFlag(currentBonuses, BONUS_8HOUR_GRANTED) && bonusFlag == BONUS_3D_MINIGAME_GRANTED) {
					bonusFlag = currentBonuses | BONUS_DOUBLE_ACTIVE;
					bonusRemainingTime = 3 * 60 * 1000;
				} else if (hasFlag(currentBonuses, BONUS_3D_MINIGAME_GRANTED) && bonusFlag == BONUS_1HOUR_GRANTED) {
					bonusFlag = currentBonuses | BONUS_CHEST_OPENED;
					bonusRemainingTime = 5 * 60 * 1000;
				} else if (hasFlag(currentBonuses, BONUS_8HOUR_GRANTED) && bonusFlag == BONUS_1HOUR_GRANTED) {
					bonusFlag = currentBonuses | BONUS_CHEST_OPENED;
					bonusRemainingTime = 5 * 60 * 1000;
				} else if (hasFlag(currentBonuses, BONUS_ONE_TIME_GRANTED) && bonusFlag == BONUS_1HOUR_GRANTED) {
					bonusFlag = currentBonuses | BONUS_CHEST_OPENED;
					bonusRemainingTime = 5 * 60 * 1000;
				} else if (hasFlag(currentBonuses, BONUS_3D_MINIGAME_GRANTED) && bonusFlag == BONUS_8HOUR_GRANTED) {
					bonusFlag = currentBonuses | BONUS_DOUBLE_ACTIVE;
					// With no branch matching, the given flag and time replace the stored flags
					// as they are.
					bonusRemainingTime = 3 * 60 * 1000;
				}
			} else {
				saveBonus = false;
			}
		}
		if (saveBonus) {
			Preferences.setBonuses(bonusFlag);
			Preferences.setBonusRemainingTime(bonusRemainingTime);
		}
	}

	private static boolean hasFlag(int currentBonuses, int bonusFlag) {
		return (currentBonuses & bonusFlag) == bonusFlag;
	}

	/**
	 * Replaces expired bonuses with new granted ones
	 * 
	 * @param bonuses the current bonus flags
	 * @param bonusRemainingTime the current bonus duration
	 * @return the new bonus flags
	 */
	public static int normalizeFlags(int bonuses, long bonusRemainingTime) {
		// When a double bonus expires it falls back to the one-time grant; any other expired bonus
		// clears every flag.
		if (bonusRemainingTime <= 0) {
			if (hasFlag(bonuses, BONUS_DOUBLE_ACTIVE)) {
				bonuses = (bonuses | BONUS_ONE_TIME_GRANTED) & ~BONUS_DOUBLE_ACTIVE;
			} else {
				bonuses = 0;
			}
		}
		return bonuses;
	}

	/**
	 * Ensures a default duration for the active bonus flag
	 * 
	 * @param bonuses the current bonus flags
	 * @param bonusRemainingTime the current bonus duration
	 * @return the new bonus duration
	 */
	public static long effectiveDuration(int bonuses, long bonusRemainingTime) {
		// A double bonus with no time left gets the default two minutes.
		if (bonusRemainingTime <= 0 && hasFlag(bonuses, BONUS_DOUBLE_ACTIVE)) {
			bonusRemainingTime = BONUS_DOUBLE_TIME;
		}
		return bonusRemainingTime;
	}

	/**
	 * Prepares the current bonus multiplier
	 * 
	 * @param bonusFlags flags for active bonus
	 * @return the current bonus multiplier
	 */
	public static double getMultiplier(int bonusFlags) {
		double multiplier = 1.0;
		if (bonusFlags != 0) {
			// The highest bonus decides: 4x, then 3x, then 2x, then 1.5x. getMultiplierLabel must
			// keep the same order.
			if (hasFlag(bonusFlags, BONUS_DOUBLE_ACTIVE)) {
				multiplier = BONUS_MULTIPLIER_X4;
			} else if (hasFlag(bonusFlags, BONUS_CHEST_OPENED)) {
				multiplier = BONUS_MULTIPLIER_X3;
			} else if (hasFlag(bonusFlags, BONUS_ONE_TIME_GRANTED)) {
				multiplier = BONUS_MULTIPLIER_X2;
			} else if (hasFlag(bonusFlags, BONUS_3D_MINIGAME_GRANTED)) {
				multiplier = BONUS_MULTIPLIER_X2;
			} else if (hasFlag(bonusFlags, BONUS_8HOUR_GRANTED)) {
				multiplier = BONUS_MULTIPLIER_X2;
			} else if (hasFlag(bonusFlags, BONUS_1HOUR_GRANTED)) {
				multiplier = BONUS_MULTIPLIER_X1_5;
			}
		} 
		return multiplier;
	}
	
	/**
	 * Returns the right label for active bonus
	 * 
	 * @param bonusFlags flags for active bonus
	 * @return the right label for active bonus
	 */
	public static String getMultiplierLabel(int bonusFlags) {
		// Null when no flag matches, so callers should expect no label.
		String multiplierLabel = null;
		if (bonusFlags != 0) {
			if (hasFlag(bonusFlags, BONUS_DOUBLE_ACTIVE)) {
				multiplierLabel = BONUS_LABEL_X4;
			} else if (hasFlag(bonusFlags, BONUS_CHEST_OPENED)) {
				multiplierLabel = BONUS_LABEL_X3;
			} else if (hasFlag(bonusFlags, BONUS_ONE_TIME_GRANTED)) {
				multiplierLabel = BONUS_LABEL_X2;
			} else if (hasFlag(bonusFlags, BONUS_3D_MINIGAME_GRANTED)) {
				multiplierLabel = BONUS_LABEL_X2;
			} else if (hasFlag(bonusFlags, BONUS_8HOUR_GRANTED)) {
				multiplierLabel = BONUS_LABEL_X2;
			} else if (hasFlag(bonusFlags, BONUS_1HOUR_GRANTED)) {
				multiplierLabel = BONUS_LABEL_X1_5;
			}
		} 
		return multiplierLabel;
	}
}
