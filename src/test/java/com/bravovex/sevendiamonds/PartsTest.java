/*
 * Checks the helpers the slot screen relies on. It covers bonus-flag merging and expiry, the
 * multiplier and its label, stored values and the bet range, free spins before credits, and reward
 * lists in a Bundle. It also covers the mini game's selection, the coin splash closing itself, and
 * a bonus screen's timeout. Each test starts from freshly initialised preferences, and some tests
 * also host fragments in a real MainActivity.
 */
package com.bravovex.sevendiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bravovex.sevendiamonds.fragments.BonusFragment;
import com.bravovex.sevendiamonds.fragments.CoinsSplashFragment;
import com.bravovex.sevendiamonds.fragments.MiniGameFragment;
import com.bravovex.sevendiamonds.logic.CreditCounter;
import com.bravovex.sevendiamonds.model.JsonEntity;
import com.bravovex.sevendiamonds.model.Reward;
import com.bravovex.sevendiamonds.util.BonusFlags;
import com.bravovex.sevendiamonds.util.Preferences;
import com.bravovex.sevendiamonds.views.ViewCoinsSplash;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The rules under the jobs: bonus flags, stored values, the credit counter, saved lists, the mini
 * game's selection and the coin splash.
 */
@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private Application app;

    @Before
    public void initPrefs() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = RuntimeEnvironment.getApplication();
        // Preferences must be initialised before any getter or setter below runs.
        Preferences.initPrefs(app);
    }

    /**
     * Seeds the flags and a remaining time of 999, so a result of 999 shows that applyBonus left
     * the timer untouched. For example, seeding 0 and applying zone 32 for 300000 stores flags 32
     * and timer 300000.
     */
    private static void assertApplied(int bonuses, int bonusZoneId, long time, int flags, long remaining) {
        Preferences.setBonuses(bonuses);
        Preferences.setBonusRemainingTime(999);
        BonusFlags.applyBonus(bonusZoneId, time);
        assertEquals(flags, Preferences.getBonuses());
        assertEquals(remaining, Preferences.getBonusRemainingTime());
    }

    @Test
    public void applyBonusSavesTheFirstBonusUpgradesAGrantAndIsBlockedByAChestOrDouble() {
        assertApplied(0, 32, 300000, 32, 300000);
        // Flags 4 block zone 2, and 8|1 block zone 1: both flags and the 999 timer stay as they
        // were.
        assertApplied(4, 2, 180000, 4, 999);
        assertApplied(8 | 1, 1, 300000, 9, 999);
        // Merges: 16 with zone 32 becomes 8 with 180000, and 1 with zone 2 becomes 1|4 with
        // 300000, whatever time was passed in.
        assertApplied(16, 32, 300000, 8, 180000);
        assertApplied(16, 2, 180000, 8, 180000);
        assertApplied(1, 2, 180000, 1 | 4, 300000);
        assertApplied(1, 32, 300000, 1 | 4, 300000);
        assertApplied(2, 2, 180000, 2 | 8, 180000);
        assertApplied(2, 32, 300000, 2 | 8, 180000);
        assertApplied(32, 1, 300000, 32 | 4, 300000);
        assertApplied(2, 1, 300000, 2 | 4, 300000);
        assertApplied(16, 1, 300000, 16 | 4, 300000);
        assertApplied(32, 2, 180000, 32 | 8, 180000);
        // no upgrade for this pair: the new bonus replaces the old one
        assertApplied(1, 1, 300000, 1, 300000);
    }

    @Test
    public void anExpiredDoubleBonusFallsBackToTheOneTimeGrantForTwoMinutes() {
        // With time remaining, 8|1 is kept. At zero, bit 8 turns into 16, while 4|1 clears to 0.
        // effectiveDuration maps a negative time under flag 8 to BONUS_DOUBLE_TIME and passes
        // other times through.
        assertEquals(8 | 1, BonusFlags.normalizeFlags(8 | 1, 1));
        assertEquals(16 | 1, BonusFlags.normalizeFlags(8 | 1, 0));
        assertEquals(0, BonusFlags.normalizeFlags(4 | 1, 0));
        assertEquals(BonusFlags.BONUS_DOUBLE_TIME, BonusFlags.effectiveDuration(8, -5));
        assertEquals(50, BonusFlags.effectiveDuration(8, 50));
        assertEquals(0, BonusFlags.effectiveDuration(4, 0));
    }

    @Test
    public void theMultiplierAndItsLabelFollowTheHighestFlag() {
        // The highest bit decides: 8 gives 4.0, 4 gives 3.0, 2 gives 2.0 and 1 gives 1.5, so 8|4|1
        // yields 4.0, and no flags yields 1.0.
        assertEquals(4.0, BonusFlags.getMultiplier(8 | 4 | 1), 0);
        assertEquals(3.0, BonusFlags.getMultiplier(4 | 16), 0);
        assertEquals(2.0, BonusFlags.getMultiplier(2 | 1), 0);
        assertEquals(1.5, BonusFlags.getMultiplier(1), 0);
        assertEquals(1.0, BonusFlags.getMultiplier(0), 0);
        // Walks all 64 combinations of the six low bits. The label is null at 1.0, "1.5x" at 1.5,
        // and otherwise the whole number plus "x", such as "4x".
        for (int flags = 0; flags < 64; flags++) {
            double multiplier = BonusFlags.getMultiplier(flags);
            assertEquals(multiplier == 1.0 ? null : (multiplier == 1.5 ? "1.5" : String.valueOf((int) multiplier))
                    + "x", BonusFlags.getMultiplierLabel(flags));
        }
    }

    @Test
    public void creditsAndHighScoreAreReadFromTheOlderKeyAndTheBetStaysWithinOneToThree() {
        // Writes straight into the package's default shared-preferences file, so the getters must
        // read credits 1234 and high score 5000 from that store.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit()
                .putInt("credits", 1234).putLong("highScore", 5000L).commit();
        assertEquals(1234, Preferences.getCredits());
        assertEquals(5000, Preferences.getHighScore());
        Preferences.setCredits(10);
        assertEquals(10, Preferences.getCredits());

        // A bet of 0 reads back as 1.
        Preferences.setBet(0);
        assertEquals(1, Preferences.getBet());
        TextView bet = new TextView(app);
        Preferences.setBet(3);
        // Cycling from 3 wraps to 1 and writes "1" into the given TextView.
        Preferences.cycleBet(bet);
        assertEquals(1, Preferences.getBet());
        assertEquals("1", bet.getText().toString());
    }

    @Test
    public void aFreeSpinIsUsedBeforeCredits() {
        CreditCounter counter = new CreditCounter(Robolectric.buildActivity(FragmentActivity.class).get());
        Preferences.setFreeSpins(1);
        Preferences.setBet(2);
        // With one free spin and bet 2, the first spin returns "300" and only uses up the free
        // spin. The second spin costs the bet: 300 - 2 = 298.
        assertEquals("300", counter.deductCredit());
        assertEquals(0, Preferences.getFreeSpins());
        assertEquals("298", counter.deductCredit());
    }

    /**
     * Builds rewards whose id is their position and whose value is 100 times their type; for
     * example, types (2, 1) give values 200 and 100.
     */
    private static List<Reward> rewards(int... types) {
        List<Reward> rewards = new ArrayList<>();
        for (int type : types) {
            Reward reward = new Reward();
            reward.setId(rewards.size());
            reward.setType(type);
            reward.setValue(100 * type);
            reward.setRes(R.drawable.bg_tile_1000);
            rewards.add(reward);
        }
        return rewards;
    }

    @Test
    public void rewardListsRoundTripThroughABundle() {
        Bundle bundle = new Bundle();
        JsonEntity.writeList(bundle, rewards(2, 1), "tiles");
        // A key that was never written reads back as an empty list, not null.
        List<Reward> read = JsonEntity.readList(bundle, Reward.class, "tiles");
        assertEquals(2, read.size());
        assertEquals(1, read.get(1).getId());
        assertEquals(100, read.get(1).getValue());
        assertEquals(R.drawable.bg_tile_1000, read.get(0).getRes());
        assertTrue(JsonEntity.readList(bundle, Reward.class, "other").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aMiniGameItemIsSelectedOnceAndThreeOfATypeMatch() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MiniGameFragment game = MiniGameFragment.newInstance(rewards(2, 2, 1, 2), 5, 1);
        // commitNow attaches the fragment synchronously, so its view and items exist before the
        // selections below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, game).commitNow();
        // Reads the fragment's items field by name through JobsTest.get.
        List<Reward> items = (List<Reward>) JobsTest.get(game, "items");

        // Item types are 2, 2, 1, 2, and picking the same item twice returns false the second
        // time. After picks of types 2, 1 and 2 there is no match. After item 3 is picked, the
        // third slot holds it and the type-2 query matches.
        assertTrue(game.selectItem(items.get(0)));
        assertFalse(game.selectItem(items.get(0)));
        assertTrue(game.selectItem(items.get(2)));
        assertTrue(game.selectItem(items.get(1)));
        assertFalse(game.isSelectionMatching(items.get(1)));
        assertTrue(game.selectItem(items.get(3)));
        assertTrue(game.isSelectionMatching(items.get(3)));
        assertFalse(game.isSelectionMatching(items.get(2)));
        assertEquals(items.get(3), game.getSelectedItems()[2]);
    }

    @Test
    public void theCoinSplashClosesOnceEveryCoinHasFlownOut() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fr_container, CoinsSplashFragment.newInstance(20, -1L, 3)).commit();
        shadowOf(Looper.getMainLooper()).idle();
        ViewCoinsSplash coins = (ViewCoinsSplash) main.findViewById(R.id.spCoinsView);
        // Robolectric draws no frames: each draw here is one
        Canvas frame = new Canvas(Bitmap.createBitmap(coins.getWidth(), coins.getHeight(), Bitmap.Config.ARGB_8888));
        // This first frame starts the coins flying, so the splash is not yet finished.
        coins.draw(frame);
        assertFalse(coins.isFinished());
        // Sleeps three real seconds between frames. The second frame is expected to see every coin
        // out, and a 20 ms idle then lets the fragment remove itself.
        Thread.sleep(3000);
        coins.draw(frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fr_container));
    }
    @Test
    public void eachBonusScreenInflatesWithTheMasksItShines() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        for (int type = 1; type <= 4; type++) {
            BonusFragment bonus = BonusFragment.newInstance(type, 10);
            // Each screen replaces the last one synchronously, so getView is set, and each of the
            // four layouts must contain lRewardTextBox.
            host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, bonus).commitNow();
            assertNotNull(bonus.getView().findViewById(R.id.lRewardTextBox));
        }
    }
    @Test
    public void anUntouchedBonusScreenClosesAfterTwentySecondsAndAppliesItsBonus() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fr_container, BonusFragment.newInstance(3, 10)).addToBackStack(null).commit();
        // At 19 seconds of looper time the bonus screen is still shown. Two seconds later it is
        // gone, and the stored flags equal exactly BONUS_1HOUR_GRANTED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fr_container) instanceof BonusFragment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fr_container));
        assertEquals(BonusFlags.BONUS_1HOUR_GRANTED, Preferences.getBonuses());
    }
}
