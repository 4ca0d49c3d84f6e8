/*
 * Checks the slot rules model built from JSON. The checks cover what Rule.validate refuses and
 * links, how CountAnimator picks a winning line under match_all and generate, and how a Prize is
 * matched to a score or winning id. They also cover which winnings a prize can pay at a bet, the
 * reels it lays out, and that its roll always wins above the limit. Each test assembles a rule
 * from small JSON parts written with single quotes, swapping one part to reach a case.
 */
package com.bravovex.sevendiamonds.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.bravovex.sevendiamonds.R;
import com.bravovex.sevendiamonds.logic.CountAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The rules file's model: Rule.validate, the winning line search, and the prizes' choices.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Items 1, 2 and 3. Winning 1 pays three sevens (id 2) 100 at bet 1 and 200 at bet 2. Winning
     * 2 is a generate on cherry (id 1) with points only at bet 1.
     */
    private static final String ITEMS = "[{'id':1,'res':'ic_slot_cherry'},{'id':2,'res':'ic_slot_seven'},"
            + "{'id':3,'res':'ic_slot_bar_1'}]";
    private static final String WINNINGS = "[{'id':1,'check_type':'match_all','combination':[{'options':[2]},"
            + "{'options':[2]},{'options':[2]}],'points':[{'bet':1,'points':100},{'bet':2,'points':200}]},"
            + "{'id':2,'check_type':'generate','combination':[{'options':[1]}],'points':[{'bet':1,'points':2}]}]";
    private static final String SOUNDS = "[{'id':1,'name':'win','res':'win_small'}]";
    /**
     * BIG is tied to winning 1 with sound 1 and an image, while SMALL is chosen by a score from 1
     * to 50 and has no image.
     */
    private static final String TYPES = "[{'id':1,'name':'BIG','winnings':[1],'winning_sound_id':1,"
            + "'winning_drawable':'img_win_big'},{'id':2,'name':'SMALL','score_min':1,'score_max':50}]";
    /**
     * Wheel 1 lists item ids in the order 3, 2, 1, which the linking test reads back.
     */
    private static final String WHEELS = "[{'index':0,'slot_items':[1,2,3]},{'index':1,'slot_items':[3,2,1]}]";

    private Activity activity;

    @Before
    public void registerMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // A built but not set-up activity is enough to serve as the context for validate.
        activity = Robolectric.buildActivity(Activity.class).get();
    }

    /**
     * Only parses, turning the quotes into double quotes. Tests that call this without validate
     * skip the linking that validate does.
     */
    private static Rule parse(String items, String winnings, String sounds, String types, String wheels) {
        return JsonEntity.fromJson(String.format("{'slot_items':%s,'winnings':%s,'sounds':%s,"
                + "'winning_types':%s,'wheels':%s}", items, winnings, sounds, types, wheels)
                .replace('\'', '"'), Rule.class);
    }

    private Rule rule(String winnings, String types) {
        Rule rule = parse(ITEMS, winnings, SOUNDS, types, WHEELS);
        rule.validate(activity);
        return rule;
    }

    /**
     * fail throws an AssertionError, which the catch does not take, so a rule that passes
     * validation fails the test. A refusal must carry the expected text.
     */
    private void assertRefused(String message, String items, String winnings, String sounds, String types,
            String wheels) {
        try {
            parse(items, winnings, sounds, types, wheels).validate(activity);
            fail(message);
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void validateRefusesAMissingPartOrAnUnknownName() {
        assertRefused("at least one slot item", "[]", WINNINGS, SOUNDS, TYPES, WHEELS);
        assertRefused("at least one winning item", ITEMS, "[]", SOUNDS, TYPES, WHEELS);
        assertRefused("at least one winning type", ITEMS, WINNINGS, SOUNDS, "[]", WHEELS);
        assertRefused("at least one wheel", ITEMS, WINNINGS, SOUNDS, TYPES, "[]");
        // Each case breaks one part: an empty list, item 2 renamed to 1, winning 2's option set to
        // the unknown id 9, a wheel listing 9, or BIG pointing at sound 7.
        assertRefused("Duplicate slot item", ITEMS.replace("'id':2", "'id':1"), WINNINGS, SOUNDS, TYPES, WHEELS);
        assertRefused("specified in combination", ITEMS, WINNINGS.replace("[1]", "[9]"), SOUNDS, TYPES, WHEELS);
        assertRefused("with id 9", ITEMS, WINNINGS, SOUNDS, TYPES, WHEELS.replace("[3,2,1]", "[3,9]"));
        assertRefused("winning type: BIG", ITEMS, WINNINGS, SOUNDS, TYPES.replace("'winning_sound_id':1",
                "'winning_sound_id':7"), WHEELS);
    }

    @Test
    public void validateLinksTheWheelsToTheirItemsAndResolvesTheWinImages() {
        // After validate, wheel 1 holds items 3, 2, 1, with the cherry's drawable resolved from
        // its name. BIG's image is resolved, and SMALL, which has none, reports -1.
        Rule rule = rule(WINNINGS, TYPES);
        List<SlotItem> wheel = rule.getWheels().get(1).getSlots();
        assertEquals(3, wheel.size());
        assertEquals(3, wheel.get(0).getId());
        assertEquals(R.drawable.ic_slot_cherry, wheel.get(2).getResId());
        assertEquals(R.drawable.img_win_big, rule.getWinningTypes().get(0).getWinningResId());
        assertEquals(-1, rule.getWinningTypes().get(1).getWinningResId());

        // a sound whose media fails to open is left without a player
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        rule = rule(WINNINGS, TYPES);
        assertNull(rule.getPlayerFor(rule.getWinningTypes().get(0)));
    }

    @Test
    public void findWinningTypeTakesTheFirstPrizeThatCanWin() {
        Rule rule = rule(WINNINGS, TYPES);
        Winning sevens = rule.getWinnings().get(0);
        Winning cherry = rule.getWinnings().get(1);
        // Sevens at 100 give BIG. Cherry at 2 gives SMALL, since 2 is within 1 to 50. Cherry at 80
        // gives nothing: BIG does not list winning 2, and 80 is above SMALL's range.
        assertEquals("BIG", rule.findWinningType(rule.getWinningTypes(), 100, sevens).getName());
        assertEquals("SMALL", rule.findWinningType(rule.getWinningTypes(), 2, cherry).getName());
        assertNull(rule.findWinningType(rule.getWinningTypes(), 80, cherry));
    }

    @Test
    public void collectWinningsKeepsWhatThePrizeCanWinAtThatBet() {
        Rule rule = rule(WINNINGS, TYPES);
        Prize big = rule.getWinningTypes().get(0);
        Prize small = rule.getWinningTypes().get(1);
        // BIG at bet 2 collects winning 1, which has a bet-2 row. SMALL at bet 1 collects the
        // cherry, since its 2 points are in range. At bet 2 the cherry has no row, and the sevens'
        // 200 is out of range.
        assertEquals(Arrays.asList(rule.getWinnings().get(0)), Rule.collectWinnings(rule, big, 2));
        assertEquals(Arrays.asList(rule.getWinnings().get(1)), Rule.collectWinnings(rule, small, 1));
        assertTrue(Rule.collectWinnings(rule, small, 2).isEmpty());
    }

    /**
     * Turns the three ids into slot items in reel order and asks CountAnimator for the winning
     * line.
     */
    private Winning find(Rule rule, int left, int middle, int right) {
        List<SlotItem> reels = new ArrayList<>();
        for (int id : new int[] {left, middle, right}) {
            for (SlotItem item : rule.getSlotItems()) {
                if (item.getId() == id) {
                    reels.add(item);
                }
            }
        }
        return new CountAnimator(activity).findWinningCombination(rule.getWinnings(), reels);
    }

    @Test
    public void matchAllNeedsEachReelInItsOptionAndTheFirstMatchInListOrderWins() {
        // In winning 2, the null option accepted item 3 and the [-1] option accepted item 2 in the
        // second check. (1, 2, 3) fits both winnings, but list order gives 1. (2, 2, 3) fails
        // both, since reel 1 must show item 1.
        Rule rule = parse(ITEMS, "[{'id':1,'check_type':'match_all','combination':[{'options':[1]},"
                + "{'options':[2]},{'options':[3]}]},{'id':2,'check_type':'match_all','combination':"
                + "[{'options':[1]},{'options':null},{'options':[-1]}]}]", SOUNDS, TYPES, WHEELS);
        assertEquals(1, find(rule, 1, 2, 3).getId());
        assertEquals(2, find(rule, 1, 3, 2).getId());
        assertNull(find(rule, 2, 2, 3));
    }

    @Test
    public void generateNeedsEachListedItemOnItsOwnReelInAnyOrder() {
        // (1, 2, 1) has the two cherries that [1, 1] needs. (1, 2, 3) holds 3 and 2 in any order.
        // (1, 3, 3) has only one cherry and no 2, so it matches nothing.
        Rule rule = parse(ITEMS, "[{'id':1,'check_type':'generate','combination':[{'options':[1,1]}]},"
                + "{'id':2,'check_type':'generate','combination':[{'options':[3,2]}]}]", SOUNDS, TYPES, WHEELS);
        assertEquals(1, find(rule, 1, 2, 1).getId());
        assertEquals(2, find(rule, 1, 2, 3).getId());
        assertNull(find(rule, 1, 3, 3));

        rule = parse(ITEMS, "[{'id':3,'check_type':'generate','combination':[{'options':null}]}]",
                SOUNDS, TYPES, WHEELS);
        // A generate with null options matched three reels of item 2.
        assertEquals(3, find(rule, 2, 2, 2).getId());
    }

    @Test
    public void canWinByWinningIdOrScoreRangeUnlessAnExceptionWinsToo() {
        // Prize 1 wins id 5 but not 6, and prize 2 wins score 15 but not 25. Prize 3, with neither
        // rule, wins nothing. Prize 4 loses id 5 because its exception, prize 1, wins 5 too. Prize
        // 5 keeps id 6, since prize 1 cannot win it.
        Rule rule = parse(ITEMS, WINNINGS, SOUNDS, "[{'id':1,'winnings':[5]},{'id':2,'score_min':10,"
                + "'score_max':20},{'id':3},{'id':4,'winnings':[5],'exceptions':[1]},{'id':5,'winnings':[6],"
                + "'exceptions':[1]}]", WHEELS);
        List<Prize> prizes = rule.getWinningTypes();
        assertTrue(prizes.get(0).canWin(prizes, 0, 5));
        assertFalse(prizes.get(0).canWin(prizes, 0, 6));
        assertTrue(prizes.get(1).canWin(prizes, 15, 7));
        assertFalse(prizes.get(1).canWin(prizes, 25, -1));
        assertFalse(prizes.get(2).canWin(prizes, 0, 7));
        assertFalse(prizes.get(3).canWin(prizes, 0, 5));
        assertTrue(prizes.get(4).canWin(prizes, 0, 6));
    }

    private static List<Long> ids(List<SlotItem> items) {
        List<Long> ids = new ArrayList<>();
        for (SlotItem item : items) {
            ids.add(item.getId());
        }
        return ids;
    }

    @Test
    public void generateReelsLaysOutAWinningThePrizeCanWin() {
        String types = "[{'id':1,'name':'P','winnings':[1]}]";
        Rule rule = rule("[{'id':1,'check_type':'match_all','combination':[{'options':[3]},{'options':[1]},"
                + "{'options':[2]}],'points':[{'bet':1,'points':5}]}]", types);
        // A match_all with one option per reel is laid out in reel order 3, 1, 2. At bet 2 there
        // is no points row, so the result is null.
        assertEquals(Arrays.asList(3L, 1L, 2L), ids(rule.getWinningTypes().get(0).generateReels(rule, 1)));
        assertNull(rule.getWinningTypes().get(0).generateReels(rule, 2));

        rule = rule("[{'id':1,'check_type':'generate','combination':[{'options':[3,1,2]}],"
                + "'points':[{'bet':1,'points':5}]}]", types);
        // A generate yields the listed items in an unspecified order, so they are compared as
        // sets.
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L, 3L)),
                new HashSet<>(ids(rule.getWinningTypes().get(0).generateReels(rule, 1))));

        // a match_all layout that is not one option per reel falls back to three random items
        rule = rule("[{'id':1,'check_type':'match_all','combination':[{'options':[3]},{'options':[1]}],"
                + "'points':[{'bet':1,'points':5}]}]", types);
        List<SlotItem> reels = rule.getWinningTypes().get(0).generateReels(rule, 1);
        // Checks only that three reels come back and that each is one of the rule's items.
        assertEquals(3, reels.size());
        assertTrue(rule.getSlotItems().containsAll(reels));
    }

    @Test
    public void rollWinAlwaysWinsOnceTheChanceIsAboveTheLimit() {
        // A prize with a chance limit of 1 and a start delta of 5 is reset and then rolled 50
        // times, and every roll must win.
        Prize prize = parse(ITEMS, WINNINGS, SOUNDS, "[{'id':1,'winning_chance_limit_for_iteration':1,"
                + "'winning_chance_delta_start':5}]", WHEELS).getWinningTypes().get(0);
        prize.resetCurrentChance();
        for (int i = 0; i < 50; i++) {
            assertTrue(prize.rollWin());
        }
    }
}
