/*
 * Reflection forces outcomes by reading and writing private fields of MainActivity and its
 * fragments, such as the slot Rule, the prize of the next spin and the static spin count.
 * Preferences are set before launch so the activity starts from them, and assertions read
 * Preferences, the views and the shadows of the alarm, notification and activity services. Where
 * the credit count or bonus timer runs on the real clock, tests sleep as well as idle. Alarms are
 * fired and results delivered by hand to stand for the system.
 */
package com.bravovex.sevendiamonds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import com.bravovex.sevendiamonds.fragments.BonusFragment;
import com.bravovex.sevendiamonds.fragments.CoinsSplashFragment;
import com.bravovex.sevendiamonds.model.Reward;
import com.bravovex.sevendiamonds.util.BonusFlags;
import com.google.android.gms.ads.InterstitialAd;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravovex.sevendiamonds.model.Prize;
import com.bravovex.sevendiamonds.model.Rule;
import com.bravovex.sevendiamonds.util.Preferences;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Each job of the game as its user plays it: MainActivity as the launcher opens it, driven by
 * clicks on its views with the main looper idled.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Null until a test builds MainActivity; close drives it through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    /**
     * close skips teardown while this is null or already finishing.
     */
    private MainActivity main;

    @Before
    public void registerMedia() throws Exception {
        // Every MediaPlayer reports a 60-second length and no preparation delay, so the game's
        // sounds can be started and checked without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The spin count is static: a new process starts it at 0.
        set(MainActivity.class, null, "spinCount", 0);
        // Binds Preferences to the test application first, because several tests store values
        // before launching.
        Preferences.initPrefs(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // A test that never built MainActivity, or whose activity is finishing, has nothing to
        // take down.
        if (main != null && !main.isFinishing()) {
            // Ends any win count still running before the lifecycle is driven down.
            skip();
            controller.pause().stop().destroy();
        }
    }

    private void launch() {
        // setup runs create, start, post-create, resume and visible, so the views exist with their
        // listeners.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Runs whatever the activity posted to the main looper while starting.
        idle(0);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs each task due by then; 0 runs only what
        // is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // The click runs its listener at once; the idle then runs what that listener posted.
        idle(0);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Ends a running win count, as a touch outside the reels does. */
    private void skip() {
        // Delivered straight to the activity, so no view handles it; both times and both
        // coordinates are 0.
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Presses Spin and lets the reels stop: Robolectric runs an animation to its end when idled. */
    private void spin() {
        click(R.id.btn_spin);
    }

    /** The prize that the next spin must pay, as pickWinner chooses one. */
    private Prize choosePrize(String name) throws Exception {
        // The activity's Rule, whose winning types are searched by name.
        Rule rule = (Rule) get(main, "slotMachine");
        for (Prize prize : rule.getWinningTypes()) {
            if (prize.getName().equals(name)) {
                set(MainActivity.class, main, "selectedPrize", prize);
                return prize;
            }
        }
        // An unknown name fails the test with that name as the message.
        throw new AssertionError(name);
    }

    /** Waits, in real time, until the counting thread has shown a value other than the given one. */
    private long countedFrom(int id, String from) throws InterruptedException {
        // At most 50 rounds of 100 ms, about five seconds; each round idles so the posted text
        // updates reach the view.
        for (int i = 0; i < 50 && text(id).equals(from); i++) {
            Thread.sleep(100);
            idle(0);
        }
        // Parsed whatever it shows after the wait, so text other than digits fails with
        // NumberFormatException.
        return Long.parseLong(text(id));
    }

    static Object get(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's runtime class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    static void set(Class<?> type, Object owner, String name, Object value) throws Exception {
        // The class is passed explicitly so a static field can be set with a null owner.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // For a static field the owner is ignored, which is how spinCount is set with null.
        field.set(owner, value);
    }

    @Test
    public void startShowsTheLogoThenTheSlotScreenWith300CreditsAndBet1() {
        // The splash has its own controller; only the MainActivity built from its intent is kept
        // for close.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(0);
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_splash_logo)).getDrawable());
        // At 3900 ms nothing has started; 200 more do start MainActivity, so the switch falls
        // between 3.9 and 4.1 seconds.
        idle(3900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Built from the splash's intent, so it opens as the splash opens it.
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        main = controller.get();
        idle(0);
        // Fresh preferences start at 300 credits and a bet of 1.
        assertEquals("300", text(R.id.txt_credits));
        assertEquals("1", text(R.id.txt_bet));
        assertEquals(3, ((android.view.ViewGroup) main.findViewById(R.id.layout_slot)).getChildCount());
    }

    @Test
    public void spinTakesTheBetAndPaysAWinningLine() throws Exception {
        launch();
        Prize jackpot = choosePrize("JACKPOT");
        // Clicked without idling, so the bet is taken but the reels have not stopped yet.
        main.findViewById(R.id.btn_spin).performClick();
        // 300 less the bet of 1.
        assertEquals("299", text(R.id.txt_credits));
        // Runs the reel animation to its end, where the win is paid.
        idle(0);

        // three 7 diamonds pay 1000 at bet 1, counted up on the credits display
        assertEquals(1000, Preferences.getWinnings());
        // Stored credits jump straight to 299 + 1000 while the display only counts towards it.
        assertEquals(1299, Preferences.getCredits());
        // 1300 is 300 + 1000, one more than the stored 1299.
        assertEquals(1300, Preferences.getHighScore());
        assertEquals(1, Preferences.getJackpots());
        // Read mid-count, so the shown value lies strictly between the start and the end.
        long shown = countedFrom(R.id.txt_credits, "299");
        assertTrue(shown > 299 && shown < 1299);
        // The splash image is the jackpot's own win picture.
        assertEquals(jackpot.getWinningResId(),
                shadowOf(((ImageView) main.findViewById(R.id.img_splash)).getDrawable()).getCreatedFromResId());
        Rule rule = (Rule) get(main, "slotMachine");
        // The jackpot's sound still plays once the reels have stopped.
        assertTrue(rule.getPlayerFor(jackpot).isPlaying());
    }

    @Test
    public void spinUsesAFreeSpinFirstAndRefusesWithNoCredits() {
        // Stored before launch so the activity starts with one free spin.
        Preferences.setFreeSpins(1);
        launch();
        assertEquals("1", text(R.id.tvFreeSpins));
        spin();
        skip();
        assertEquals(0, Preferences.getFreeSpins());
        // Credits moved only by the winnings, so the free spin was used instead of the bet.
        assertEquals(300 + Preferences.getWinnings(), Preferences.getCredits());

        // Set directly, with no free spins left either.
        Preferences.setCredits(0);
        click(R.id.btn_spin);
        assertEquals("You have 0 credits", ShadowToast.getTextOfLatestToast());
        // The refused spin takes nothing.
        assertEquals(0, Preferences.getCredits());
    }

    @Test
    public void betOneStepsTheBetAndBetMaxSpinsAtThree() {
        launch();
        // Bet One steps 1, 2, 3 and then wraps back to 1.
        click(R.id.btn_betone);
        assertEquals("2", text(R.id.txt_bet));
        click(R.id.btn_betone);
        assertEquals("3", text(R.id.txt_bet));
        click(R.id.btn_betone);
        assertEquals("1", text(R.id.txt_bet));

        // Clicked without idling so the state mid-spin can be checked.
        main.findViewById(R.id.btn_betmax).performClick();
        assertEquals("3", text(R.id.txt_bet));
        // Bet Max sets the bet to 3 and spins at once: 300 - 3 = 297.
        assertEquals("297", text(R.id.txt_credits));
        // the reels turn, with the buttons disabled until they stop
        assertFalse(main.findViewById(R.id.btn_spin).isEnabled());
        // Idling runs the reel animation to its end, which enables the buttons again.
        idle(0);
        assertTrue(main.findViewById(R.id.btn_spin).isEnabled());
    }

    @Test
    public void aButtonDuringTheWinCountShowsTheFinalValuesAndNeedsASecondPress() throws Exception {
        launch();
        choosePrize("JACKPOT");
        spin();
        // Waits until the count has begun, so the next click lands mid-count.
        countedFrom(R.id.txt_credits, "299");

        // The first press only finishes the count; the bet stays at 1.
        click(R.id.btn_betone);
        // 1299 = 299 + 1000, with the winnings at the full 1000.
        assertEquals("1299", text(R.id.txt_credits));
        assertEquals("1000", text(R.id.txt_winnings));
        assertEquals("1", text(R.id.txt_bet));
        // Once the count is over, the same button changes the bet again.
        click(R.id.btn_betone);
        assertEquals("2", text(R.id.txt_bet));
    }
    private View dialogView(String tag) {
        // A tag with no fragment gives null here, and getView then throws NullPointerException.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    /** The scheduled alarms of that kind: 1 the 24-hour reminder, 2 the 3-hour free bonus. */
    private List<PendingIntent> alarms(int bonus) {
        // Maps each scheduled alarm back to the intent its PendingIntent wraps and keeps those
        // whose extra_bonus matches; a missing extra reads as 0.
        List<PendingIntent> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager)
                main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("extra_bonus", 0) == bonus) {
                alarms.add(alarm.operation);
            }
        }
        return alarms;
    }

    private int alarmsFor(int bonus) {
        return alarms(bonus).size();
    }

    @Test
    public void optionsTurnSoundAndRemindersOffAndOpenTheGamesScreens() throws Exception {
        launch();
        click(R.id.btn_options);
        // The options dialog that btn_options adds under this tag.
        View options = dialogView("CustomDialogFragment_7");
        // The Rule's first sound, started by hand so muting can be seen to stop it.
        MediaPlayer sound = ((Rule) get(main, "slotMachine")).getSounds().get(0).getPlayer();
        sound.start();
        // Unchecking sound both stores the setting and stops a playing sound.
        options.findViewById(R.id.cbSound).performClick();
        assertFalse(Preferences.isSoundEnabled());
        assertFalse(sound.isPlaying());
        options.findViewById(R.id.cbSound).performClick();
        assertTrue(Preferences.isSoundEnabled());

        options.findViewById(R.id.cbNotifications).performClick();
        assertFalse(Preferences.isBonusNotificationEnabled());
        // The reminder alarm is set only on pause, so pausing is what shows whether reminders are
        // on.
        controller.pause();
        assertEquals(0, alarmsFor(1));
        // Resume cancels the reminder alarm, so the next pause starts again from none.
        controller.resume();
        options.findViewById(R.id.cbNotifications).performClick();
        controller.pause();
        assertEquals(1, alarmsFor(1));
        controller.resume();

        // Leaderboard closes the options dialog and starts the Play Games screen for a result.
        options.findViewById(R.id.tvLeaderboard).performClick();
        idle(0);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CustomDialogFragment_7"));
        ShadowActivity.IntentForResult screen = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_LEADERBOARD, screen.requestCode);
        // Only the action is compared, taken from the Games API itself rather than written out.
        assertEquals(Games.Leaderboards.getLeaderboardIntent(null, "").getAction(), screen.intent.getAction());

        // The dialog is opened again because the Leaderboard click closed it.
        click(R.id.btn_options);
        dialogView("CustomDialogFragment_7").findViewById(R.id.tvAchievements).performClick();
        idle(0);
        screen = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.REQUEST_ACHIEVEMENTS, screen.requestCode);
        assertEquals(Games.Achievements.getAchievementsIntent(null).getAction(), screen.intent.getAction());
    }

    @Test
    public void playGamesUnlocksReachedAchievementsAndOffersSignInWhenARequestFails() throws Exception {
        // Stored before launch, which marks the achievements these totals reach as unlocked.
        Preferences.setHighScore(30000);
        Preferences.setJackpots(5);
        Preferences.setMinigame10KCount(1);
        launch();
        // 30000 reaches the 25000 score tier but not the 50000 one.
        assertTrue(Preferences.isScoreAchievement(25000));
        assertFalse(Preferences.isScoreAchievement(50000));
        assertEquals(1, Preferences.getMinigame10KUnlockedCount());
        // one jackpot tier a time: the first, then the fifth on the next sync
        assertEquals(1, Preferences.getJackpotsUnlocked());
        // The next sync raises the unlocked jackpot tier from 1 to 5, one tier per sync.
        main.unlockAchievements(0);
        assertEquals(5, Preferences.getJackpotsUnlocked());
        // The minigame count was already up to date and stays at 1.
        assertEquals(1, Preferences.getMinigame10KUnlockedCount());

        GoogleApiClient client = (GoogleApiClient) get(main, "googleApiClient");
        // Disconnected so the achievements request cannot go through.
        client.disconnect();
        click(R.id.btn_options);
        dialogView("CustomDialogFragment_7").findViewById(R.id.tvAchievements).performClick();
        // A default ConnectionResult has no resolution, so the activity offers its own sign-in
        // dialog, tag 5.
        main.onConnectionFailed(new ConnectionResult());
        idle(0);
        client.disconnect();
        AlertDialog signIn = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("CustomSignInDialog_5")).getDialog();
        // Accepting the dialog connects the client.
        signIn.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(client.isConnected());

        // a sign-in whose failure Play services resolves: the user completes it and comes back
        client.disconnect();
        // Dialog id 5 matches the sign-in dialog's tag; the click is made without opening the
        // dialog.
        main.onPositiveClick(5, null);
        client.disconnect();
        main.onConnectionFailed(new ConnectionResult() {
            @Override
            public boolean hasResolution() {
                return true;
            }
        });
        // Request code 9001 with RESULT_OK is the return from that resolution, after which the
        // client connects.
        main.onActivityResult(9001, Activity.RESULT_OK, null);
        idle(0);
        assertTrue(client.isConnected());
    }

    /** A new MainActivity in the same process, where the spin count goes on. */
    private void relaunch() {
        controller.pause().stop().destroy();
        launch();
    }

    @Test
    public void videoOfferOnTheSecondSpinGrantsFreeSpinsOrDoubleCredits() {
        launch();
        // The first spin plays normally and its win count is ended.
        spin();
        skip();
        long credits = Preferences.getCredits();
        // The second spin opens the video offer and takes no credits.
        click(R.id.btn_spin);
        assertEquals(credits, Preferences.getCredits());
        // The free spin choice grants 20 free spins and closes the offer.
        main.findViewById(R.id.imgBtnFreeSpin).performClick();
        idle(0);
        assertEquals(20, Preferences.getFreeSpins());
        assertEquals("20", text(R.id.tvFreeSpins));
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fr_container));

        // This Spin is the new activity's first, yet the offer still opens.
        relaunch();
        click(R.id.btn_spin);
        main.findViewById(R.id.imgBtnDoubleCredits).performClick();
        idle(0);
        assertEquals(32, Preferences.getBonuses());
        // Double credits shows a 2x factor with its timer running.
        assertEquals("2x", text(R.id.tvBonusFactor));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvBonusTimer).getVisibility());

        relaunch();
        click(R.id.btn_spin);
        main.findViewById(R.id.imgBtnNoThanks).performClick();
        idle(0);
        // No thanks closes the offer and leaves the earlier 20 free spins as they were.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fr_container));
        assertEquals(20, Preferences.getFreeSpins());
    }
    /** Picks the first three closed tiles of a reward type; returns the last one picked. */
    private Reward pickThree(int type) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.rvGameItems);
        assertEquals(20, grid.getAdapter().getItemCount());
        Reward last = null;
        // Walks the tiles in adapter order and opens only those of the wanted type, stopping at
        // the third; the grid must hold at least three such tiles.
        for (int position = 0, picked = 0; picked < 3; position++) {
            ImageButton tile = (ImageButton) grid.findViewHolderForAdapterPosition(position).itemView;
            // Each tile's tag is its Reward, readable before the tile is opened.
            last = (Reward) tile.getTag();
            if (last.getType() == type) {
                tile.performClick();
                idle(0);
                picked++;
                // Fetched again after the click; the opened tile must show its reward's picture.
                tile = (ImageButton) grid.findViewHolderForAdapterPosition(position).itemView;
                assertEquals(last.getRes(), shadowOf(tile.getDrawable()).getCreatedFromResId());
            }
        }
        // the win animation, then the win sequence's end
        idle(1000);
        // All three picked tiles share the type, so the last one's value is the win.
        return last;
    }

    @Test
    public void bonusPickerPaysATripleAfterTheInterstitial() throws Exception {
        launch();
        // ten spins played
        set(MainActivity.class, null, "spinCount", 10);
        // At ten spins, Spin opens the bonus picker instead of spinning and takes no credits.
        long credits = Preferences.getCredits();
        click(R.id.btn_spin);
        assertEquals(credits, Preferences.getCredits());
        // Type 2 tiles pay credits.
        Reward won = pickThree(2);
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fr_container));
        // The picker has closed but the win is not paid yet.
        assertEquals(credits, Preferences.getCredits());

        // the interstitial closed: the user comes back to the game
        controller.pause().resume();
        // 600 ms lets the pending payout add the coin splash.
        idle(600);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fr_container) instanceof CoinsSplashFragment);
        // The full value is stored at once while the display counts up.
        assertEquals(credits + won.getValue(), Preferences.getCredits());
        long shown = countedFrom(R.id.txt_credits, String.valueOf(credits));
        assertTrue(shown > credits && shown < credits + won.getValue());
        // Ends the count before the splash is tapped.
        skip();
        click(R.id.spCoinsView);
        // Tapping the coin splash removes it.
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fr_container));

        set(MainActivity.class, null, "spinCount", 30);
        click(R.id.btn_spin);
        // Type 1 tiles pay free spins, their value being the count granted.
        won = pickThree(1);
        controller.pause().resume();
        idle(600);
        assertEquals(won.getValue(), Preferences.getFreeSpins());
    }

    @Test
    public void theBonusPickerPutBackOnTheScreenPlaysItsMusicAgain() throws Exception {
        launch();
        set(MainActivity.class, null, "spinCount", 10);
        click(R.id.btn_spin);
        FragmentManager fragments = main.getSupportFragmentManager();
        // Kept so the same instance can be put back after it is removed.
        Fragment game = fragments.findFragmentById(R.id.fr_container);
        // as on a device, a released player refuses to start
        shadowOf((MediaPlayer) get(game, "musicPlayer"))
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Removing the picker; re-adding this instance must bring its music back.
        fragments.popBackStackImmediate();
        fragments.beginTransaction().add(R.id.fr_container, game).commitNow();
        assertTrue(((MediaPlayer) get(game, "musicPlayer")).isPlaying());
    }

    @Test
    public void bonusBoxOpensABonusScreenThatAppliesItsBonusWhenClosed() throws Exception {
        launch();
        // The 3-hour alarm's receiver sets the bonus status to 1.
        fire(2);
        assertEquals(1, Preferences.getBonusStatus());
        // The resume is what shows the bonus box dialog, tag 9.
        controller.pause().resume();
        idle(0);
        dialogView("CustomDialogFragment_9").findViewById(R.id.imgBtnBoxRed).performClick();
        FragmentManager fragments = main.getSupportFragmentManager();
        // The box click only schedules the fragment, so pending transactions run before the
        // lookup.
        fragments.executePendingTransactions();
        BonusFragment bonus = (BonusFragment) fragments.findFragmentById(R.id.fr_container);
        // Back leaves the bonus screen in place.
        main.onBackPressed();
        idle(0);
        assertSame(bonus, fragments.findFragmentById(R.id.fr_container));

        // A tap on the bonus screen closes it and applies the bonus.
        bonus.getView().performClick();
        idle(0);
        assertFalse(fragments.findFragmentById(R.id.fr_container) instanceof BonusFragment);
        // The bonus given is read from the fragment's arguments, so each case checks its own
        // result.
        switch (bonus.getArguments().getInt("EXTRA_BONUS_TYPE")) {
            case 1:
                // 5300 = 300 + 5000.
                assertEquals(5300, Preferences.getCredits());
                break;
            case 2:
                // 10300 = 300 + 10000.
                assertEquals(10300, Preferences.getCredits());
                break;
            case 3:
                assertEquals(BonusFlags.BONUS_1HOUR_GRANTED, Preferences.getBonuses());
                // the bonus timer has begun to count it down
                assertEquals(300000, Preferences.getBonusRemainingTime(), 5000);
                break;
            default:
                assertEquals(BonusFlags.BONUS_8HOUR_GRANTED, Preferences.getBonuses());
                // 180000 ms is 3 minutes, checked to within 5 seconds of counting already done.
                assertEquals(180000, Preferences.getBonusRemainingTime(), 5000);
        }
    }

    @Test
    public void bonusTimeMultipliesWinsAndCountsDownToTheEnd() throws Exception {
        // A granted bonus with 4 seconds left, stored before launch.
        Preferences.setBonuses(BonusFlags.BONUS_8HOUR_GRANTED);
        Preferences.setBonusRemainingTime(4000);
        launch();
        assertEquals("2x", text(R.id.tvBonusFactor));
        String start = text(R.id.tvBonusTimer);

        choosePrize("JACKPOT");
        spin();
        skip();
        // The jackpot's 1000 doubled by the 2x factor.
        assertEquals(2000, Preferences.getWinnings());

        // the countdown follows the clock, once a second
        Thread.sleep(1100);
        idle(1000);
        assertTrue(text(R.id.tvBonusTimer).compareTo(start) < 0);
        // 1.1 s and 3 s slept, 4.1 s in all, pass the 4 s stored, so the bonus ends: both views
        // hidden and the flags cleared to 0.
        Thread.sleep(3000);
        idle(1000);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvBonusTimer).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tvBonusFactor).getVisibility());
        assertEquals(0, Preferences.getBonuses());
    }

    /** Fires the scheduled alarm of that kind, as the AlarmManager does when it is due. */
    private void fire(int bonus) throws Exception {
        for (PendingIntent alarm : alarms(bonus)) {
            // Sending each matching PendingIntent delivers its broadcast; the idle below lets the
            // receiver run.
            alarm.send();
        }
        idle(0);
    }

    @Test
    public void remindersAreScheduledWhilePausedAndPostTheNotification() throws Exception {
        launch();
        // While running, only the 3-hour bonus alarm is set.
        assertEquals(1, alarmsFor(2));
        controller.pause();
        // Pausing adds the 24-hour reminder.
        assertEquals(1, alarmsFor(1));
        fire(1);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(123));
        // The reminder posts notification 123 but, unlike the bonus alarm, leaves the status at 0.
        assertEquals(0, Preferences.getBonusStatus());

        controller.resume();
        // Resuming cancels the reminder and its notification but keeps the bonus alarm.
        assertEquals(0, alarmsFor(1));
        assertNull(shadowOf(notifications).getNotification(123));
        assertEquals(1, alarmsFor(2));
    }

    @Test
    public void ratingPromptShowsFromTheThirdLaunchTwoDaysOn() {
        Preferences.setCount(5);
        // The rating prompt keeps its state in its own preference file.
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        long day = 24 * 60 * 60 * 1000L;
        // The coming launch is the third, one day after the first: too early, so no prompt.
        rater.edit().putLong("launch_count", 2).putLong("date_firstlaunch", System.currentTimeMillis() - day).commit();
        launch();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("APP_RATER"));

        // Three days back, past the two-day wait, so the next launch prompts.
        rater.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 3 * day).commit();
        relaunch();
        // Later keeps the prompt for coming launches.
        raterButton(R.id.btn_rater_later).performClick();
        assertFalse(rater.getBoolean("dontshowagain", false));
        relaunch();
        // No sets dontshowagain, so the next launch shows nothing.
        raterButton(R.id.btn_rater_no).performClick();
        assertTrue(rater.getBoolean("dontshowagain", false));
        relaunch();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("APP_RATER"));

        // Cleared so the prompt shows once more.
        rater.edit().putBoolean("dontshowagain", false).commit();
        relaunch();
        // Sure also stops further prompts and opens this package's store page.
        raterButton(R.id.btn_rater_sure).performClick();
        assertTrue(rater.getBoolean("dontshowagain", false));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.bravovex.sevendiamonds", store.getDataString());
    }

    private View raterButton(int id) {
        // The rater buttons live in the dialog's own window, found through getDialog.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("APP_RATER"))
                .getDialog().findViewById(id);
    }

    @Test
    public void returningFromTheLeaderboardShowsTheInterstitialAndLoadsTheNext() throws Exception {
        launch();
        // The banner view exists once launched.
        assertNotNull(main.findViewById(R.id.adView));
        InterstitialAd interstitial = (InterstitialAd) get(main, "interstitialAd");
        // heard[0] counts ad loads, heard[1] ad closes.
        int[] heard = new int[2];
        // Extends the game's own listener, so super keeps the game's handling while the counts are
        // taken.
        interstitial.setAdListener(new InterstitialAdListener(main) {
            @Override
            public void onAdLoaded() {
                heard[0]++;
            }

            @Override
            public void onAdClosed() {
                heard[1]++;
                // The game's close handling, which the load count then shows requests the next ad.
                super.onAdClosed();
            }
        });
        click(R.id.btn_options);
        dialogView("CustomDialogFragment_7").findViewById(R.id.tvLeaderboard).performClick();
        idle(0);
        // Delivering the leaderboard's result shows the interstitial; afterwards it has closed
        // once and one new ad has loaded.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(1, heard[1]);
        assertEquals(1, heard[0]);
        assertTrue(interstitial.isLoaded());
    }
}
