/*
 * Holds the whole slot configuration parsed from JSON: slot items, winnings with their
 * combinations and bet points, sounds, winning types and wheels. validate must run before any
 * lookup. It rejects empty or inconsistent sections, resolves drawable and sound names to
 * resources, and fills the id-keyed tables for slot items and sounds. It also indexes each
 * winning's points and turns each wheel's id list into SlotItem references. After that,
 * getSlotItem, getPlayerFor and getPlayerByName answer from those tables, while findWinningType
 * and collectWinnings hand the prize decisions to Prize.
 */
package com.bravovex.sevendiamonds.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bravovex.sevendiamonds.util.BitmapLoader;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public  class Rule extends JsonEntity {
    @SerializedName("slot_items")
    @Expose
    private List<SlotItem> slotItems = new ArrayList<SlotItem>();

    @SerializedName("winnings")
    @Expose
    private List<Winning> winnings = new ArrayList<Winning>();

    @SerializedName("sounds")
    @Expose
    private List<Sound> sounds = new ArrayList<Sound>();

    @SerializedName("winning_types")
    @Expose
    private List<Prize> winningTypes = new ArrayList<Prize>();

    @SerializedName("wheels")
    @Expose
    private List<Wheel> wheels = new ArrayList<Wheel>();

    /**
     * Lookup tables keyed by id, transient so Gson skips them. They are empty after parsing until
     * validate or loadSounds fills them.
     */
    private transient SparseArray<SlotItem> slotById = new SparseArray<SlotItem>();
    private transient SparseArray<Sound> soundById = new SparseArray<Sound>();

    @Override
    protected JsonEntity loadFrom(Bundle savedState, String suffix, int position) {
        return loadSelf(savedState, suffix, position);
    }

    @Override
    protected void saveTo(Bundle outState, String suffix, int position) {
        super.saveJson(outState, getClass(), suffix, position);
    }

    protected Rule loadSelf(Bundle savedState, String suffix, int position) {
        return super.loadJson(savedState, getClass(), suffix, position);
    }

    /**
     * Throws IllegalStateException on the first problem found. Resources and players loaded before
     * the throw stay attached to their objects.
     */
    public void validate(Context context) {
        if(getSlotItems() == null || getSlotItems().size() == 0) {
            throw new IllegalStateException("Rule object must contain at least one slot item!");
        }

        if(getWinnings() == null || getWinnings().size() == 0) {
            throw new IllegalStateException("Rule object must contain at least one winning item!");
        }

        if(getWinningTypes() == null || getWinningTypes().size() == 0) {
            throw new IllegalStateException("Rule object must contain at least one winning type!");
        }

        if(getWheels() == null || getWheels().size() == 0) {
            throw new IllegalStateException("Rule object must contain at least one wheel!");
        }

        // The shared empty item is registered first under id -1. Combinations and wheels may
        // therefore name -1, and a configured slot item with id -1 is rejected as a duplicate.
        slotById.clear();
        slotById.put((int)SlotItem.getEmpty().getId(), SlotItem.getEmpty());

        for(SlotItem slotItem : getSlotItems()) {
            // Resolves the drawable before the duplicate check, so a rejected item still has its
            // resId set.
            SlotItem.loadResource(context, slotItem);

            if(slotById.indexOfKey((int)slotItem.getId()) >= 0) {
                throw new IllegalStateException("Duplicate slot item!");
            }

            slotById.put((int)slotItem.getId(), slotItem);
        }

        soundById.clear();

        // Same steps as loadSounds. The sounds list may be empty, since no check requires any
        // sounds.
        for(Sound sound : getSounds()) {
            Sound.loadPlayer(context, sound);

            if(soundById.indexOfKey((int)sound.getId()) >= 0) {
                throw new IllegalStateException("Duplicate sound item!");
            }

            soundById.put((int)sound.getId(), sound);
        }

        for(Winning combinationObject : getWinnings()) {
            if(combinationObject.getCombinations() == null || combinationObject.getCombinations().size() == 0) {
                throw new IllegalStateException("Winning object must contain at least one winning option!");
            }

            // Options with a null id list are skipped; every listed id must be a configured slot
            // item or -1.
            for(Option option : combinationObject.getCombinations()) {
                if(option.getOptions() != null) {
                    for(Integer slotId : option.getOptions()) {
                        if (slotById.indexOfKey(slotId) < 0) {
                            throw new IllegalStateException("Cannot find slot item specified in combination option object!");
                        }
                    }
                }
            }

            // Indexing comes after the slot checks, so a winning with both unknown ids and
            // duplicate bets reports the ids first.
            combinationObject.indexPoints();
        }

        for(Prize prize : getWinningTypes()) {
            // -1 marks a winning type with no sound; any other id must match a loaded sound. The
            // chance reset and drawable lookup for a type happen only after this check passes.
            if(prize.getWinningSoundId() != -1 && soundById.indexOfKey(prize.getWinningSoundId()) < 0) {
                throw new IllegalStateException("Cannot find sound item for winning type: " + prize.getName() +  "!");
            }

            prize.resetCurrentChance();

            prize.setWinningResId(BitmapLoader.loadResId(prize.getWinningDrawable(), context));
        }

        for (Wheel wheel : getWheels()) {
            if(wheel.getSlotItemIds() == null) {
                throw new IllegalStateException("You have to specify wheel items for wheel on position " +
                        wheel.getIndex() + "!");
            }

            // Each id resolves through slotById, so a wheel may contain the empty item -1 and
            // repeated ids, and its slots keep the order of the id list.
            for(Integer slotItemId : wheel.getSlotItemIds()) {
                SlotItem slotItem = slotById.get(slotItemId);

                if(slotItem == null) {
                    throw new IllegalStateException("Cannot find slot item with id " +
                            slotItemId.toString() + "! Check your wheel configuration.");
                }

                wheel.getSlots().add(slotItem);
            }
        }
    }

    /**
     * Rebuilds only the sound players and soundById, leaving the other sections untouched. Like
     * validate, it throws on duplicate sound ids.
     */
    public void loadSounds(Context context) {
        soundById.clear();

        for(Sound sound : getSounds()) {
            Sound.loadPlayer(context, sound);

            if(soundById.indexOfKey((int)sound.getId()) >= 0) {
                throw new IllegalStateException("Duplicate sound item!");
            }

            soundById.put((int)sound.getId(), sound);
        }
    }

    /**
     * Returns null when the type has no sound, when the id was not loaded by validate or
     * loadSounds, or when the player could not be created.
     */
    public MediaPlayer getPlayerFor(Prize winningType) {
        if(winningType.getWinningSoundId() != -1) {
            Sound sound = soundById.get(winningType.getWinningSoundId());

            if(sound != null) {
                return sound.getPlayer();
            }
        }

        return null;
    }

    public MediaPlayer getPlayerByName(String name) {
        if(!TextUtils.isEmpty(name)) {
            for(Sound sound : getSounds()) {
                // Exact, case-sensitive match, and the first sound with that name wins. The result
                // comes through soundById, so a sound is found only after that table has been
                // filled.
                if(sound.getName() != null && sound.getName().compareTo(name) == 0) {
                    Sound chosen = soundById.get((int)sound.getId());

                    if(chosen != null) {
                        return chosen.getPlayer();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first winning type, in list order, that accepts this score and winning, or
     * null if none does.
     */
    public Prize findWinningType(List<Prize> prizes, int score, Winning winning) {
        // Ties are decided only by the order of this rule's own winning types; the prizes argument
        // is passed on to canWin, not searched.
        for(Prize prize : getWinningTypes()) {
            if(prize.canWin(prizes, score, winning.getId())) {
                return prize;
            }
        }

        return null;
    }

    public List<SlotItem> getSlotItems() {
        return slotItems;
    }

    public List<Winning> getWinnings() {
        return winnings;
    }

    public List<Sound> getSounds() {
        return sounds;
    }

    public List<Prize> getWinningTypes() {
        return winningTypes;
    }

    /**
     * Collects current wheel winnings for desired winning types and offered bet.
     * @param prize Winning type.
     * @param bet Bet
     * @return List of possible winnings.
     */
    public static List<Winning> collectWinnings(Rule rule, Prize prize, int bet) {
        List<Winning> res = new ArrayList<Winning>();

        for (Winning winning : rule.getWinnings()) {
            // Prize.addIfWins decides whether each winning is appended to res, so the result
            // follows the order of getWinnings.
            prize.addIfWins(winning, rule.getWinningTypes(), res, bet);
        }

        return res;
    }

    public SlotItem pickSlotItem() {
        // validate guarantees at least one item. On an empty list the clamp turns index 0 into -1
        // and get throws. Math.random is below 1, so the clamp matters only if rounding reaches
        // size.
        int index = (int)(Math.random() * getSlotItems().size());

        if(index == getSlotItems().size()) {
            index = getSlotItems().size() - 1;
        }

        return getSlotItems().get(index);
    }

    /**
     * Returns null for unknown ids or before validate; -1 returns the shared empty item once
     * validate has run.
     */
    public SlotItem getSlotItem(int slotItemId) {
        return slotById.get(slotItemId);
    }

    public List<Wheel> getWheels() {
        return wheels;
    }
}
