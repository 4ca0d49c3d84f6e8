package com.bravovex.sevendiamonds.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.TextView;

import com.bravovex.sevendiamonds.callbacks.GameCallback;
import com.bravovex.sevendiamonds.model.Option;
import com.bravovex.sevendiamonds.model.SlotItem;
import com.bravovex.sevendiamonds.model.Winning;
import com.bravovex.sevendiamonds.util.Preferences;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

public class CountAnimator {
    Handler countHandler;
    public long startValue;
    private Runnable countRunnable;
    private Thread countThread;

    Handler resultHandler;
    private Runnable resultRunnable;
    private Thread resultThread;

    public CountAnimator(Activity context) {
        Preferences.initPrefs(context);
    }

    /**
     * This method is used to find the winning combination in the list
     */
    public Winning findWinningCombination(List<Winning> winnings, List<SlotItem> slotItems) {
        // Marks slots already used by a "generate" option, so one slot cannot satisfy two ids.
        BitSet usedSlots = new BitSet();

        // loop through each win condition:
        for(Winning w : winnings) {
            // Conditions are tested in list order and the first match wins, so more specific
            // conditions must come first.
            if(w.getCheckType().compareTo("match_all") == 0) {
                // the number of combinations should match number of options:
                if(w.getCombinations().size() == slotItems.size()) {
                    boolean isWinning = false;
                    for(int slot=0;slot<w.getCombinations().size();slot++) {
                        Option comb = w.getCombinations().get(slot);
                        // A null id list is a wildcard slot; an id of -1 inside a list is also a
                        // wildcard.
                        if(comb.getOptions() == null) {
                            // an option with no items matches any item:
                            isWinning = true;
                            continue;
                        }

                        isWinning = false;
                        // check to see if all matches, one by one.
                        // if a value fails, exit the current loop.
                        for(int i : comb.getOptions()) {
                            if(i == -1) {
                                isWinning = true;
                                break;
                            }
                            else if(i == slotItems.get(slot).getId()) {
                                isWinning = true;
                                break;
                            }
                        }

                        // One failing slot ends the check for this condition.
                        if(!isWinning) {
                            isWinning = false;
                            break;
                        }
                    }

                    if(isWinning) {
                        return w;
                    }
                }
            }
            else if(w.getCheckType().compareTo("generate") == 0) {
                // in this case we generate winning options on the fly.
                // The combinations list should have 1 option.
                if(w.getCombinations().size() == 1) {
                    Option option = w.getCombinations().get(0);
                    boolean isWinning = false;
                    // A null id list in "generate" mode makes the condition win for any reels.
                    if(option.getOptions() == null) {
                        // this means any generated combination is a winning one:
                        return w;
                    }
                    else {
                        // this means that if any combination of options is present this is a winning comb.
                        usedSlots.clear();
                        // now check for each option against all items:
                        for(int i : option.getOptions()) {
                            isWinning = false;
                            for(int slot = 0;slot<slotItems.size();slot++) {
                                if(i == slotItems.get(slot).getId() && !usedSlots.get(slot)) {
                                    // this is the option no. i
                                    usedSlots.set(slot);
                                    isWinning = true;
                                    break;
                                }
                            }

                            // An empty id list leaves isWinning false, so such a condition never
                            // wins.
                            if(!isWinning) {
                                // if any option is not included, then this is not a winning comb:
                                break;
                            }
                        }

                        if(isWinning) {
                            return w;
                        }
                    }
                }
            }
        }

        // no winning options found:
        return null;
    }

    /**
     * Fixed three-reel form; the context is not used.
     */
    public Winning findWinningCombination(Context context, List<Winning> winnings, SlotItem slotItemA, SlotItem slotItemB, SlotItem slotItemC) {
        final List<SlotItem> slotItems = new ArrayList<>();
        slotItems.add(slotItemA);
        slotItems.add(slotItemB);
        slotItems.add(slotItemC);
        return findWinningCombination(winnings, slotItems);
    }

    @SuppressLint("HandlerLeak")
    public void startCounting(final MediaPlayer mediaPlayer, boolean playSound, TextView display) {
        // get the total winnings:
        final int finalValue = Preferences.getWinnings();

        if(playSound) {
            mediaPlayer.start();
        }

        // The handler is created on the calling thread, so it must be called from the UI thread to
        // update the view.
        countHandler = new CountHandler(this, display, finalValue, mediaPlayer);
        countRunnable = new CountRunnable(this, finalValue);
        countThread = new Thread(countRunnable);
        countThread.start();
    }

    @SuppressLint("HandlerLeak")
    public void startResultCounting(TextView display, final int column, final GameCallback gameCallback) {
        // The start value comes from the public startValue field, which must be set before this
        // call.
        resultHandler = new ResultHandler(this, gameCallback, column, display);
        resultRunnable = new ResultRunnable(this);
        resultThread = new Thread(resultRunnable);
        resultThread.start();
    }

    public Thread getCountThread() {
        return countThread;
    }

    public Thread getResultThread() {
        return resultThread;
    }
}
