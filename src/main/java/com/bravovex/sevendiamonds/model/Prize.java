/*
 * Holds one prize definition read from JSON through Gson-exposed fields, plus per-session chance
 * state that is not serialized. Eligibility runs through canWin, which checks the prize's winning
 * ids or its score range and then asks noExceptionCanWin whether any prize listed in exceptions
 * would also win, recursing through canWin on those prizes. The chance mechanics share
 * currentChance: resetCurrentChance sets it to the start delta, advanceChance adds a rolled delta,
 * and rollWin draws against winningChanceLimitForIteration divided by it. generateReels then
 * builds three slot items for one of the prize's winnings under a Rule.
 */
package com.bravovex.sevendiamonds.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.bravovex.sevendiamonds.util.BitmapLoader;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class Prize extends JsonEntity {
	public static final String JSON_PRIZE_ID = "id";
	public static final String JSON_PRIZE_NAME = "name";
	public static final String JSON_PRIZE_WINNING_DRAWABLE = "winning_drawable";
	public static final String JSON_PRIZE_WINNINGS = "winnings"; 
	public static final String JSON_PRIZE_EXCEPTIONS = "exceptions";
	public static final String JSON_PRIZE_WINNING_SOUND_ID = "winning_sound_id";
	public static final String JSON_PRIZE_WINNING_CHANCE_LIMIT = "winning_chance_limit";
	public static final String JSON_PRIZE_WINNING_CHANCE_LIMIT_FOR_ITERATION = "winning_chance_limit_for_iteration";
	public static final String JSON_PRIZE_WINNING_CHANCE_DELTA_START = "winning_chance_delta_start";
	public static final String JSON_PRIZE_WINNING_CHANCE_DELTA_MIN = "winning_chance_delta_min";
	public static final String JSON_PRIZE_WINNING_CHANCE_DELTA_MAX = "winning_chance_delta_max";
	public static final String JSON_PRIZE_SCORE_MIN = "score_min";
	public static final String JSON_PRIZE_SCORE_MAX = "score_max";
	public static final String JACKPOT_PRIZE_NAME = "JACKPOT"; 
	
	@Expose
	@SerializedName(JSON_PRIZE_ID)
	private int prizeId;
	@Expose
	@SerializedName(JSON_PRIZE_NAME)
	private String prizeName;
	@Expose
	@SerializedName(JSON_PRIZE_WINNING_DRAWABLE)
	private String winningDrawable;
	/**
	 * Stays -1 when the JSON has no sound id.
	 */
	@Expose
	@SerializedName(JSON_PRIZE_WINNING_SOUND_ID)
	private int winningSoundId = -1;
	@Expose
	@SerializedName(JSON_PRIZE_WINNINGS)
	private List<Integer> winnings = new ArrayList<Integer>();
	@Expose
	@SerializedName(JSON_PRIZE_EXCEPTIONS)
	private List<Integer> exceptions = new ArrayList<Integer>();
	/**
	 * The three delta values default to 1.0; while min and max stay equal, hasDeltaRange is false
	 * and rollChanceDelta returns the min unchanged.
	 */
	@Expose
	@SerializedName(JSON_PRIZE_WINNING_CHANCE_DELTA_START)
	private double winningChanceDeltaStart = 1.0;
	@Expose
	@SerializedName(JSON_PRIZE_WINNING_CHANCE_DELTA_MIN)
	private double winningChanceDeltaMin = 1.0;
	@Expose
	@SerializedName(JSON_PRIZE_WINNING_CHANCE_DELTA_MAX)
	private double winningChanceDeltaMax = 1.0;
	/**
	 * Base limit; rollWin adds 20 to it to seed winningChanceLimitForIteration whenever that is
	 * zero.
	 */
	@Expose
	@SerializedName(JSON_PRIZE_WINNING_CHANCE_LIMIT)
	private double winningChanceLimit;
	@Expose
	@SerializedName(JSON_PRIZE_WINNING_CHANCE_LIMIT_FOR_ITERATION)
	private double winningChanceLimitForIteration;
	/**
	 * transient keeps these two out of Gson serialization; currentChance is initialised from the
	 * start delta's initializer value of 1.0, not from the JSON, until resetCurrentChance runs.
	 */
	private transient int winningResId;
	private transient double currentChance = winningChanceDeltaStart;
	/**
	 * Inclusive score range used by canWin when no winning id applies; both bounds left at 0 make
	 * that range check fail.
	 */
	@Expose
	@SerializedName(JSON_PRIZE_SCORE_MIN)
	private int scoreMin;
	@Expose
	@SerializedName(JSON_PRIZE_SCORE_MAX)
	private int scoreMax;
	
	/**
	 * Both directions pass getClass(), the prefix and the id to the JsonEntity helpers;
	 * restoreTyped returns the loaded object typed as Prize.
	 */
	@Override
	protected JsonEntity loadFrom(Bundle savedInstanceState, String prefix, int id) {
		return restoreTyped(savedInstanceState, prefix,	id);
	}

	@Override
	protected void saveTo(Bundle destination, String prefix, int id) {
		super.saveJson(destination, getClass(), prefix, id);
	}

	protected Prize restoreTyped(Bundle savedInstanceState, String prefix, int id) {
		return super.loadJson(savedInstanceState, getClass(), prefix, id);
	}
	
	/**
	 * prizeId is widened to long; noExceptionCanWin compares it against Integer exception ids.
	 */
	@Override
	public long getId() {
		return this.prizeId;
	}
	
	public String getName() {
		return prizeName;
	}
	
	public String getWinningDrawable() {
		return winningDrawable;
	}

	public int getWinningResId() {
		return winningResId;
	}
	
	public void setWinningResId(int winningResId) {
		this.winningResId = winningResId;
	}

	public int getWinningSoundId() {
		return winningSoundId;
	}
	
	public double getWinningChanceDeltaMin() {
		return winningChanceDeltaMin;
	}

	public double getWinningChanceDeltaMax() {
		return winningChanceDeltaMax;
	}

	public double getWinningChanceDeltaStart() {
		return winningChanceDeltaStart;
	}

	/**
	 * With no winnings list or a winningId of -1, only the score range decides: both bounds 0
	 * fails, otherwise the score must lie in [scoreMin, scoreMax] and no exception prize may win,
	 * e.g. scoreMin 10, scoreMax 20 accepts 15 and rejects 21.
	 */
	public boolean canWin(List<Prize> prizeList, int currentRoundScores, long winningId) {
		if ((this.winnings == null) || (winningId == -1)) {
			return this.scoreMin != this.scoreMax || this.scoreMin != 0 ? currentRoundScores >= scoreMin 
					&& currentRoundScores <= scoreMax 
					? noExceptionCanWin(prizeList, currentRoundScores, winningId) 
					: false : false;
		}
		// A listed id equal to winningId wins unless an exception prize also wins; winningPrizeId
		// unboxes for the comparison with the long.
		for (Integer winningPrizeId : winnings) {
			if (winningPrizeId == winningId
					&& noExceptionCanWin(prizeList, currentRoundScores, winningId)) {
				return true;
			}
		}
		// Reached when no id matched: a non-empty winnings list gives false, while an empty list
		// falls back to the same score-range check as above.
		return this.winnings.size() > 0 ? false : this.scoreMin != this.scoreMax || this.scoreMin != 0 ? currentRoundScores >= scoreMin 
				&& currentRoundScores <= scoreMax 
				? noExceptionCanWin(prizeList, currentRoundScores, winningId) 
				: false : false;
	}

	/**
	 * Returns true when the prize is not blocked, that is, when no prize in the
	 * exceptions list can also win the same score and id.
	 */
	private boolean noExceptionCanWin(List<Prize> prizeList, int currentRoundScores, long winningId) {
		// A null or empty exceptions list or prize list blocks nothing. Each exception id is found
		// by a linear scan of prizeList; ids with no matching prize are ignored, and the first
		// found prize that can win makes this prize lose.
		if (exceptions != null && prizeList != null && prizeList.size() > 0) {
			for (Integer exceptionId : exceptions) {
				Prize prize = null;
				for (Prize candidate : prizeList) {
					if (candidate.getId() == exceptionId) {
						prize = candidate;
						break;
					}
				}
				// The exception prize is tested with its own winnings, range and exceptions
				// through canWin, so blocking follows chains of prizes.
				if (prize != null && prize.canWin(prizeList, currentRoundScores, winningId)) {
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Rolls chance delta
	 * 
	 * @return random delta a value inside the specific range
	 */
	public double rollChanceDelta() {
		if (!hasDeltaRange()) {
			return getWinningChanceDeltaMin();
		}
		// Uniform draw in [min, max): for min 1.0 and max 2.0, Math.random() of 0.25 gives 1.0 *
		// 1000 * 0.25 / 1000 + 1.0 = 1.25.
		return (getWinningChanceDeltaMax() - getWinningChanceDeltaMin()) * 1000 * Math.random() / 1000 + getWinningChanceDeltaMin();
	}

	/**
	 * Checks if the prize has a delta range
	 * 
	 * @return true if the prize can choose a range between two values
	 */
	public boolean hasDeltaRange() {
		// Min and max count as one value when equalsWithTolerance accepts them at tolerance
		// 0.00005, and then no random draw is made.
		return !BitmapLoader.equalsWithTolerance(getWinningChanceDeltaMin(), getWinningChanceDeltaMax(), 0.00005);
	}
	
	/**
	 * Increases the prize current chance by a rolled delta
	 */
	public void advanceChance() {
		// Each call grows currentChance by one delta; since rollWin divides the limit by it, the
		// pick range shrinks and the odds rise.
		currentChance += rollChanceDelta();
	}
	
	/**
	 * Adds the winning to the result for each of its points that matches the given score and can win
	 * 
	 * @param winning the current win
	 * @param prizes list with all prizes
	 * @param result list with all the found prizes
	 * @param currentRoundScore the current round score
	 */
	public void addIfWins(Winning winning, List<Prize> prizes, List<Winning> result, int currentRoundScore) {
		// Each point whose bet equals the round score is checked, passing the point's points to
		// canWin as the score along with the winning's id; a winning is added once per matching
		// point.
		if (winning.getPoints() != null) {
			for (Bet point : winning.getPoints()) {
				if (currentRoundScore == point.getBet() && canWin(prizes, point.getPoints(), winning.getId())) {
					result.add(winning);
				}
			}
		}
	}

	/**
	 * Resets the current chance 
	 */
	public void resetCurrentChance() {
		currentChance = getWinningChanceDeltaStart();
	}
	
	/**
	 * @return the current chance for the prize
	 */
	public double getCurrentChance() {
		return currentChance;
	}
	
	/**
	 * @return the winning chance limit
	 */
	public double getWinningChanceLimit() {
		return winningChanceLimit;
	}
	
	/**
	 * Rolls for a win
	 * 
	 * @return true if the prize is awarded
	 */
	public boolean rollWin() {
		// A limit for iteration equal to zero within 0.00005 is seeded as winningChanceLimit + 20,
		// e.g. 80 becomes 100, and stays stored for later rolls.
		if (BitmapLoader.equalsWithTolerance(getWinningChanceLimitForIteration(), 0.0, 0.00005)) {
			setWinningChanceLimitForIteration(getWinningChanceLimit() + 20);
		}
		// The division is truncated to an int before ceil, so limit 100 gives 40 for chance 2.5
		// and 33 for chance 3.
		int maxRange = (int) Math.ceil((int) (getWinningChanceLimitForIteration() / getCurrentChance()));
		// Both picks fall in 0..maxRange-1 and a win is their being equal, about 1 in maxRange; a
		// maxRange of 0 or 1 makes both picks 0 and always wins.
		int firstPick = (int) (maxRange * Math.random());
		int secondPick = 0;
		// Between 5 and 14 draws are made, and only the last one is kept as secondPick.
		int numTests = (int) (10 * Math.random()) + 5;
		for (int i = 0; i < numTests; i++) {
			secondPick = (int) (Math.random() * maxRange);
		}
		return firstPick == secondPick;
	}
	
	/**
	 * Selects a random winning combination for the prize and picks the items for it
	 * 
	 * @param rule the current rule
	 * @param currentBet the current bet
	 * @return list of items in the winning combination
	 */
	public List<SlotItem> generateReels(Rule rule, int currentBet) {
		// Marks which positions of the generate option's id list are taken, so the three reels get
		// distinct positions while enough remain.
		BitSet itemUsage = new BitSet();
		List<SlotItem> slotItems = null;
		boolean useRandom = false;
		// null is returned when the rule yields no winnings for this prize and bet.
		List<Winning> winnings = Rule.collectWinnings(rule, this, currentBet);
		if (winnings == null || winnings.size() <= 0) {
			return null;
		}
		// The guard clamps an index equal to size to the last element.
		int index = (int) (winnings.size() * Math.random());
		if (index == winnings.size()) {
			index = winnings.size() - 1;
		}
		slotItems = new ArrayList<SlotItem>(3);
		Winning currentWinning = winnings.get(index);
		// Without combinations the reels are filled at random at the end.
		if (currentWinning.getCombinations() == null) {
			useRandom = true;
		} else {
			// match_all needs exactly three combinations, one per reel in order; each reel takes a
			// random id from its option, or rule.pickSlotItem when that list is null or empty; any
			// other count switches to random reels.
			if (currentWinning.getCheckType().compareTo("match_all") == 0) {
				if (currentWinning.getCombinations().size() == 3) {
					for (Option option : currentWinning.getCombinations()) {
						if (option.getOptions() == null || option.getOptions().size() == 0) {
							slotItems.add(rule.pickSlotItem());
						} else {
							index = (int) (option.getOptions().size() * Math.random());
							if (index == option.getOptions().size()) {
								index = option.getOptions().size() - 1;
							}
							int slotItemId = option.getOptions().get(index);
							slotItems.add(rule.getSlotItem(slotItemId));
						}
					}
				} else {
					useRandom = true;
				}
			} else if (currentWinning.getCheckType().compareTo("generate") == 0) {
				if (currentWinning.getCombinations().size() == 1) {
					Option option = currentWinning.getCombinations().get(0);
					if (option.getOptions() != null) {
						itemUsage.clear();
						for (int i = 0; i < 3; i++) {
							// Once as many positions are used as the list holds, the remaining
							// reels come from rule.pickSlotItem, e.g. a two-id list gives two
							// distinct ids and one random item.
							if (itemUsage.cardinality() >= option.getOptions().size()) {
								slotItems.add(rule.pickSlotItem());
							} else {
								index = (int) (Math.random() * option.getOptions().size());
								if (index >= option.getOptions().size()) {
									index = option.getOptions().size() - 1;
								}
								// A used index is replaced by the nearest free position, searching
								// up or down with equal odds and then the other way. Example: ids
								// [10, 20, 30] with positions 1 and 2 used and a draw of 2
								// searching up finds nothing, then searching down skips 1 and
								// takes 0, giving 10.
								if (itemUsage.get(index)) {
									boolean direction = Math.random() > 0.5;
									int tmpIndex = index;
									if (direction) {
										boolean found = false;
										int j = index;
										for (j = index; j < option.getOptions().size(); j++) {
											if (itemUsage.get(j)) {
												continue;
											}
											found = true;
											break;
										}
										if (found) {
											tmpIndex = j;
										} else {
											for (j = index; j >= 0; j--) {
												if (itemUsage.get(j)) {
													continue;
												}
												found = true;
												break;
											}
											if (found) {
												tmpIndex = j;
											}
										}
									} else {
										boolean found = false;
										int j = index;
										for (j = index; j >= 0; j--) {
											if (itemUsage.get(j)) {
												continue;
											}
											found = true;
											break;
										}
										if (found) {
											tmpIndex = j;
										} else {
											for (j = index; j < option.getOptions().size(); j++) {
												if (itemUsage.get(j)) {
													continue;
												}
												found = true;
												break;
											}
											if (found) {
												tmpIndex = j;
											}
										}
									}
									index = tmpIndex;
								}
								int slotItemId = option.getOptions().get(index);
								slotItems.add(rule.getSlotItem(slotItemId));
								// The position is marked, not the id, so an id listed twice can
								// appear on two reels.
								itemUsage.set(index);
							}
						}
					} else {
						useRandom = true;
					}
				} else {
					useRandom = true;
				}
			}
		} 
		// Random mode discards anything collected and fills three reels with rule.pickSlotItem.
		if (useRandom) {
			slotItems.clear();
			for (int i=0;i<3;i++){
				slotItems.add(rule.pickSlotItem());
			}
		}
		return slotItems;
	}

	/**
	 * @return the current winning chance limit
	 */
	public double getWinningChanceLimitForIteration() {
		return winningChanceLimitForIteration;
	}

	/**
	 * Sets the winning chance limit
	 * 
	 * @param winningChanceLimitForIteration the winning chance limit for the current iteration
	 */
	public void setWinningChanceLimitForIteration(double winningChanceLimitForIteration) {
		this.winningChanceLimitForIteration = winningChanceLimitForIteration;
	}

	/**
	 * @return true if this prize is jackpot
	 */
	public boolean isJackpot() {
		// The match is exact and case-sensitive against JACKPOT; a null or empty name is never a
		// jackpot.
		return !TextUtils.isEmpty(getName()) && getName().compareTo(JACKPOT_PRIZE_NAME) == 0;
	}
	
}
