/*
 * Runs the main slot-machine screen. Once the root layout has been measured it builds three reel
 * views, spins them on button presses, reads where they stop to find a winning combination, and
 * credits the payout through Preferences and a counting animation. A spin either steers the reels
 * to items generated for a prize chosen earlier, or scrolls them by a random amount; the win check
 * after the last reel stops chooses the prize for the next spin. Rewards from mini-games, bonus
 * boxes and rewarded video ads come back through the callback methods and are held in
 * pendingReward or pendingAction until they are applied. When a Google Play Games client exists it
 * is connected in onStart, and signInAction tells onConnected whether to sync achievements, submit
 * the score or open a screen. A Runnable posted on the shared handler counts down bonus time, and
 * alarms scheduled on pause can later fire bonus notifications.
 */
package com.bravovex.sevendiamonds;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.bravovex.sevendiamonds.adapters.SoftBitmapAdapter;
import com.bravovex.sevendiamonds.callbacks.DialogListener;
import com.bravovex.sevendiamonds.callbacks.GameCallback;
import com.bravovex.sevendiamonds.logic.CountAnimator;
import com.bravovex.sevendiamonds.logic.CreditCounter;
import com.bravovex.sevendiamonds.dialogs.AlertMessageDialog;
import com.bravovex.sevendiamonds.dialogs.BaseDialog;
import com.bravovex.sevendiamonds.dialogs.BonusBoxDialog;
import com.bravovex.sevendiamonds.dialogs.OptionsDialog;
import com.bravovex.sevendiamonds.dialogs.SignInDialog;
import com.bravovex.sevendiamonds.fragments.BonusFragment;
import com.bravovex.sevendiamonds.fragments.CoinsSplashFragment;
import com.bravovex.sevendiamonds.fragments.MiniGameFragment;
import com.bravovex.sevendiamonds.fragments.PopupAdFragment;
import com.bravovex.sevendiamonds.fragments.RaterDialog;
import com.bravovex.sevendiamonds.model.Bet;
import com.bravovex.sevendiamonds.model.Prize;
import com.bravovex.sevendiamonds.model.Reward;
import com.bravovex.sevendiamonds.model.Rule;
import com.bravovex.sevendiamonds.model.SlotItem;
import com.bravovex.sevendiamonds.model.Sound;
import com.bravovex.sevendiamonds.model.Wheel;
import com.bravovex.sevendiamonds.model.Winning;
import com.bravovex.sevendiamonds.receivers.ReceiverBonus;
import com.bravovex.sevendiamonds.util.BitmapLoader;
import com.bravovex.sevendiamonds.util.BonusFlags;
import com.bravovex.sevendiamonds.util.DialogHelper;
import com.bravovex.sevendiamonds.util.Logger;
import com.bravovex.sevendiamonds.util.Preferences;
import com.bravovex.sevendiamonds.util.SlotSymbols;
import com.bravovex.sevendiamonds.wheel.WheelChangeListener;
import com.bravovex.sevendiamonds.wheel.WheelScrollListener;
import com.bravovex.sevendiamonds.wheel.WheelView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.tapjoy.TapjoyConnect;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends ActivityDefault implements View.OnClickListener, AppLovinAdLoadListener,
		DialogListener, GameCallback, WheelScrollListener, WheelChangeListener,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	static final int[] shineAnimations = {R.anim.shine, R.anim.shine_slow_1, R.anim.shine_slow_2, R.anim.shine_slow_3, R.anim.shine_slow_4};

	/**
	 * Non-null only while a countdown is posted on handler. refreshUi checks it so it never posts
	 * a second timer, and stopBonusTimer removes the callback and sets it back to null.
	 */
	private BonusTimer bonusTimer;
	/**
	 * Prize the next spin should land on. pickWinner sets it after each resolved spin, or spin
	 * rolls one itself; spin asks it for fixed reel items and then clears it.
	 */
	private Prize selectedPrize;
	private ImageView pointsTableView;
	private LinearLayout slotLayout;
	private TextView bonusTimerText;
	private TextView bonusFactorText;
	private TextView freeSpinsText;
	
	private ImageButton betOneButton;
	private ImageButton betMaxButton;
	private ImageButton spinButton;
	private ImageButton optionsButton;
	
	
	private TextView betText;
	private TextView creditsText;
	private TextView winningsText;
	private ImageView splashView;
	
	private GoogleApiClient googleApiClient;
	
	private Rule slotMachine;
	private MediaPlayer spinSound;
	/**
	 * creditCounter takes the stake when a spin starts. winCalculator matches combinations and
	 * animates counts, and its startValue holds the credits from before a payout.
	 */
	private CreditCounter creditCounter;
	private CountAnimator winCalculator;
	private AdView adView;
	/**
	 * Items the reels are being steered to on the current spin; resolveSpin clears it once the
	 * reels have stopped.
	 */
	private List<SlotItem> spinResults;
	/**
	 * True while a payout is being counted on screen. Every button press then only skips the
	 * count, and onPopupAction and cancelSpinAndSkip reset it.
	 */
	private boolean isWinPending;
	boolean isResumed;
	
	private int pendingAction = 0; // 1 = double credits, 2 = 20 free spins
	/**
	 * Set while the sign-in resolution screen for request 9001 is open, so a repeated connection
	 * failure does not start a second one; onActivityResult and onStop clear it.
	 */
	private boolean isResolvingSignIn = false; 
	/**
	 * Set only after the user confirms sign-in dialog 5. It lets the next onConnectionFailed try a
	 * resolution instead of staying silent, and it is consumed there.
	 */
	private boolean isSigningIn = false; 
	private int signInAction = 0; // 0 - connect to game services, 1 - submit score, 2 - show achievements
	
	/**
	 * spinCount value at or after which a spin press opens the bonus picker instead of spinning;
	 * the picker then moves it 20 spins ahead.
	 */
	private int nextBonusSpin = 10;
	/**
	 * Same threshold for the popup fragment, which is only shown while canShowAd reports a video
	 * ready; it also advances by 20 when used.
	 */
	private int nextMinigameSpin = 1;
	
	final VunglePub vunglePub = VunglePub.getInstance();
	private InterstitialAd interstitialAd;
	
	/**
	 * Reward held across an interstitial ad. Type 1 adds free spins and type 2 adds credits, as
	 * the tiles in showBonusPicker are built.
	 */
	private Reward pendingReward;
	
	private AppLovinAdRewardListener applovinAdListener;
	private AppLovinAdVideoPlaybackListener applovinVideoListener;
	private AppLovinAdDisplayListener applovinDisplayListener;
	private AppLovinAdClickListener applovinClickListener;
	/**
	 * Created only when adMode is 1; showAd and the adMode 1 branch of canShowAd read it.
	 */
	AppLovinIncentivizedInterstitial applovinAdView;
	
	private Animation zoomInAnimation;

	/**
	 * Created in onCreate and lazily by the timer code; it runs BonusTimer ticks on the main
	 * thread.
	 */
	private Handler handler;

	/**
	 * True between the scroll start and finish callbacks of the third reel; while it is set,
	 * touches do not skip the count.
	 */
	private boolean isSpinning;
	
	private ImageView[] slotViews;
	
	/**
	 * Static, so the spin count survives a recreated activity in the same process, while
	 * nextBonusSpin and nextMinigameSpin are instance fields that start again at 10 and 1.
	 */
	private static int spinCount = 0;
	private static int adMode = 0; // 0 = vungle, 1 = applovin
	
	private final EventListener vungleListener = new VungleEventListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before any content view is set; the full-screen
		// flag also hides the status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Preferences is initialised first because the code below reads the launch count and
		// stored credits from it.
		Preferences.initPrefs(MainActivity.this);
		creditCounter = new CreditCounter(this);
		winCalculator = new CountAnimator(this);
		
		zoomInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		
		SlotSymbols.shuffleSymbols();
		
		TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
		

		freeSpinsText = (TextView) findViewById(R.id.tvFreeSpins);
		bonusTimerText = (TextView) findViewById(R.id.tvBonusTimer);
		bonusFactorText = (TextView) findViewById(R.id.tvBonusFactor);
		// slotMachine supplies the wheels, prize types, winning table and sounds that every spin
		// and payout uses.
		slotMachine = BitmapLoader.loadRules(MainActivity.this, "rules");
		
		ViewGroup rootView = (ViewGroup) findViewById(R.id.flRoot);
		
		// Reel and table sizes depend on measured view sizes, so initViews runs from a one-shot
		// global layout listener rather than here.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(rootView));
		
		int count = Preferences.getCount();
		
		// On the launch where the stored count is 1, the credit balance is set to 300.
		if(count == 1){
			Preferences.setCredits(300L);
		}
		
		// On the launch where the stored count is 3 the count still moves on, but this instance
		// sets up no Google client, no ad networks, no handler and no rater dialog.
		// googleApiClient and handler therefore stay null, and connectGoogle, isGoogleConnected
		// and the timer code check for that.
		if (count == 3) {
			count++;
			Preferences.setCount(count);
		} else {
			count++;
			Preferences.setCount(count);
			googleApiClient = new GoogleApiClient.Builder(this)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(Games.API)
					.addScope(Games.SCOPE_GAMES)
					.build();
		
			final String applicationId = getString(R.string.vungle_app_id); 
			
			// Vungle is only tried on Lollipop or later. If init returns false or throws, adMode
			// falls back to 1, which selects AppLovin for every later ad check.
			if (ApiLevelCheck.isLollipopOrLater) {
				try {
					if(vunglePub.init(this, applicationId)){
						vunglePub.setEventListeners(vungleListener);
			
						final AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
						// Video ad sound follows the game's own sound setting.
						globalAdConfig.setSoundEnabled(Preferences.isSoundEnabled());
						globalAdConfig.setOrientation(Orientation.autoRotate);
						adMode = 0;
					}else{
						adMode = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					adMode = 1;
				}
			} else {
				adMode = 1;
			}	
			if(adMode == 1){
				// The AppLovin SDK is initialised and a first incentivized ad is preloaded, so
				// isAdReadyToDisplay can report true by the time a reward is requested.
				AppLovinSdk.initializeSdk(this);
				applovinAdView = AppLovinIncentivizedInterstitial.create(this);
				applovinAdView.preload(this);
			}
	
			// Creates the interstitial and attaches its listener before loadInterstitial requests
			// an ad for it.
			getInterstitialAd();
			
			handler = new Handler();
			loadInterstitial();
			refreshUi();
			
			isWinPending = false;
		
			RaterDialog.showIfDue(this, getSupportFragmentManager().beginTransaction());
		}
	}

	/**
	 * Hides every slot view, then posts a LogoAnimationRunnable for each after a delay that only
	 * grows from one slot to the next. It does nothing while slotViews is null.
	 */
	private void startSlotIntro() {

		if(slotViews != null){
			long delay = 0;
			for(ImageView slotView : slotViews){
				slotView.setVisibility(View.INVISIBLE);
			}
			
			// each slot starts its shine at a random, growing delay
			for(ImageView slotView : slotViews){
				// Random draws of 0.2 and then 0.5 give delays of 1000 ms and 3500 ms, so the
				// second slot starts 2.5 s after the first.
				delay += (long) (Math.random() * 5000);
				
				slotView.postDelayed(new LogoAnimationRunnable(this, slotView), delay);	
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With an empty back stack the activity handles back as usual. Otherwise the top fragment
		// in fr_container is popped, unless it is a BonusFragment still animating, which swallows
		// the press.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			super.onBackPressed();
		} else {
			Fragment fr = getSupportFragmentManager().findFragmentById(
					R.id.fr_container);

			boolean skipAllowed = true;

			if (fr instanceof BonusFragment) {
				skipAllowed = ((BonusFragment) fr).isAnimationFinished();
			}

			if (skipAllowed) {
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * Creates the single AdMob interstitial on first use. loadInterstitial, onPendingReward and
	 * onActivityResult all go through this getter, so they share one instance and one listener.
	 */
	private InterstitialAd getInterstitialAd() {
		if (interstitialAd == null) {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
			interstitialAd.setAdListener(new InterstitialAdListener(this));
		}

		return interstitialAd;
	}
	
	/**
	 * Plays the AppLovin rewarded video with four lazily created listeners. If no ad is ready,
	 * pendingAction is cleared so no reward is granted for this request.
	 */
	public void showAd(){
		if (applovinAdView.isAdReadyToDisplay()) {
			applovinAdView.show(MainActivity.this, getApplovinAdListener(), getApplovinVideoListener(), getApplovinDisplayListener(), getApplovinClickListener());
		}else{
			resetPending();
		}		
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listeners are only cleared under the same API check that guarded Vungle's setup.
		if (ApiLevelCheck.isLollipopOrLater) {
			vunglePub.clearEventListeners();
		}
		if (spinSound != null) {
			// Frees the spin MediaPlayer held since initViews.
			spinSound.release();
		}
	} 

	final void loadInterstitial() {
		// Marks the listed devices and the emulator as test devices and loads an ad into the
		// shared interstitial. This runs at start, after free spins are paid out, and through
		// reloadInterstitial when a dialog closes.
		AdRequest ar = new AdRequest.Builder()
						.addTestDevice("B67DFEF726C7621035FA3BE4E9B96A62")
			    		.addTestDevice("2849D47B6B7591B582DAE3DAB0B0FB1B")
			    		.addTestDevice("E6CA0D3D48EBCE83049545DB4FA40176")
			    		.addTestDevice("ACDD21B713F5B0D43F366D1B257D1822")
			    		.addTestDevice("153413667BF16C9E990AD97AF253E6E1")
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) 		
						.build();

		getInterstitialAd().loadAd(ar);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Connect the client.
		Log.d("MainActivity", "onStart(): connecting");
		// Reset to 0 so a connection made here only runs the achievement sync in onConnected, not
		// a pending submit or screen request.
		signInAction = 0;
		connectGoogle();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Disconnect the client.
		Log.d("MainActivity", "onStop(): disconnecting");

		// The sign-in flags are cleared only together with an actual disconnect, so the next start
		// begins with no resolution in progress.
		if ((googleApiClient != null) && googleApiClient.isConnected()) {
			googleApiClient.disconnect();
			isSigningIn = false;
			isResolvingSignIn = false;
		}
	}
	
	private boolean isGoogleConnected(){
		return ((googleApiClient != null) && googleApiClient.isConnected());		
	}
	
	@Override
	protected void onResume() {	
		super.onResume();
		// Read by code outside this file; it is set here and cleared in onPause.
		isResumed = true;
		
		if (ApiLevelCheck.isLollipopOrLater) {
			vunglePub.onResume();
		}

		// refreshUi restarts the bonus countdown that onPause stopped, resuming from the stored
		// remaining time.
		refreshUi();
		updateCounters();
		
		if(Preferences.isBonusNotificationEnabled()) {
			// The 24-hour bonus alarm set in onPause is only needed while the game is in the
			// background, so it is cancelled on return.
			cancelBonusAlarm(this);
		}
		
		scheduleFreeSpinAlarm(this);	
		
		List<Fragment> frags = getSupportFragmentManager().getFragments();
				
		// The bonus box is only offered when no fragment is attached, so it never opens over a
		// mini-game, popup or splash.
		if(frags == null || frags.size() == 0){
			checkBonusDialog();
		}
		
		startSlotIntro();
	}

	/**
	 * Bonus status 1 means a bonus box is waiting. The status is reset to 0 before the dialog is
	 * created, and dialog id 9 is searched first, so repeated calls from onResume and spin open
	 * only one box.
	 */
	private void checkBonusDialog() {
		if (Preferences.getBonusStatus() == 1) {
			BitmapLoader.clearNotifications(this);
			
			if(BaseDialog.findDialog(getSupportFragmentManager(), 
					"CustomDialogFragment", 9) == null){
				Preferences.setBonusStatus(0);			
				BonusBoxDialog.create(getSupportFragmentManager().beginTransaction(), 9);
			} 			
		}
	}
	
	private void cancelBonusAlarm(Context context){
		// Request code 125 and the same target class match the PendingIntent from
		// scheduleBonusAlarm, since Intent matching ignores extras. Flags 0 would create one if
		// none existed, and it is cancelled in either case.
		Intent intent = new Intent(context, ReceiverBonus.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(context, 125, intent, 0);
		
		if(pIntent != null){
			AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pIntent); 
			pIntent.cancel();
		}

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Also removes any bonus notification already posted under id 123.
        notificationManager.cancel(123);      
	}

	/**
	 * Turns granted double-credit time into running bonus time, starts the countdown if needed,
	 * and shows or hides the bonus and free-spin labels from stored values.
	 */
	private void refreshUi() {
		int freeSpins = Preferences.getFreeSpins();
		long doubleCreditsTime = Preferences.getDoubleCreditsTime();
		
		// With doubleCreditsTime 300000, the remaining bonus time becomes 300000 with the 3D
		// mini-game flag set, and doubleCreditsTime is set to 0 so the next call does not grant it
		// again.
		if(doubleCreditsTime > 0){
			Preferences.setBonuses(BonusFlags.BONUS_3D_MINIGAME_GRANTED);
			Preferences.setBonusRemainingTime(doubleCreditsTime);
			Preferences.setDoubleCreditsTime(0L);
		}
		
		
		long bonusTime = Preferences.getBonusRemainingTime();	
		
		if(bonusTime > 0 && bonusTimer == null){
			
			bonusTimer = new BonusTimer();
			// Starting from the current time makes the first tick subtract almost nothing from the
			// stored time.
			bonusTimer.setLastTickTime(System.currentTimeMillis());
			bonusTimerText.setVisibility(View.VISIBLE);
			bonusFactorText.setVisibility(View.VISIBLE);
			
			if(handler == null){
				handler = new Handler();
			}
			
			// posted at once so the labels show the time right away, not a second later.
			handler.post(bonusTimer);
			
		}else if(bonusTime <= 0){
			bonusTimerText.setVisibility(View.INVISIBLE);
			bonusFactorText.setVisibility(View.INVISIBLE);
		}
		
		if (freeSpins > 0) {
			freeSpinsText.setText(String.valueOf(freeSpins));
			freeSpinsText.setVisibility(View.VISIBLE);
		} else {
			freeSpinsText.setText("");
			freeSpinsText.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Read and cleared by onPostResume, which then pays out the held reward once.
	 */
	boolean payRewardOnResume = false;
	/**
	 * Set when the user returns from the leaderboard or achievements screen.
	 */
	boolean adShownAfterResult = false;

	/**
	 * The pending reward is handed out only after an interstitial closed, and only once. The 500 ms
	 * delay lets the resumed UI settle first.
	 */
	@Override
	public void onPostResume() {
		super.onPostResume();

		if(payRewardOnResume){
			payRewardOnResume = false;
			// A handler on the main looper is created here, so this does not depend on the handler
			// field, which stays null on the third launch.
			Handler handler = new Handler(Looper.getMainLooper()); 
			handler.postDelayed(new PendingRewardRunnable(this), 500);
		}
	}

	@Override
	protected void onPause() {
		// Sounds stop before super.onPause so nothing keeps playing behind another screen.
		stopSounds(false);
		
		super.onPause();
		
		isResumed = false;
		
		if (ApiLevelCheck.isLollipopOrLater) {
			vunglePub.onPause();
		}
	
		// Stopping the countdown here means time spent paused is not taken off the bonus; onResume
		// starts a fresh timer from the stored remaining time.
		stopBonusTimer();
		
		if(Preferences.isBonusNotificationEnabled()) {
			// Scheduled on each pause when notifications are on; onResume cancels it again.
			scheduleBonusAlarm(this);
		}
		
		clearSlotAnimations();
	}

	private void clearSlotAnimations() {
		if(slotViews != null){
			for(ImageView slotView : slotViews){
				slotView.clearAnimation();
			}
		}
	}

	/**
	 * FLAG_UPDATE_CURRENT reuses the request-code-125 PendingIntent and replaces its extras with
	 * extra_bonus 1. Setting an alarm for the same PendingIntent replaces the earlier one, so each
	 * pause moves the alarm to 24 hours after the latest pause.
	 */
	private void scheduleBonusAlarm(Context context) {
		Intent intent = new Intent(context, ReceiverBonus.class);
		intent.putExtra("extra_bonus", 1);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 125, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		if(pendingIntent != null){
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.HOUR_OF_DAY, 24); // will trigger alarm in 24 hours

			AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);		
			alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);  
		}		
	}
	
	/**
	 * Only runs when no bonus box is waiting. The FLAG_NO_CREATE probe returns null when no
	 * request-code-124 PendingIntent exists, so a 3-hour alarm is set only if none is pending, and
	 * an existing one keeps its trigger time.
	 */
	private void scheduleFreeSpinAlarm(Context context) {
		if(Preferences.getBonusStatus() == 0){
			
			Intent intent = new Intent(context, ReceiverBonus.class);
			intent.putExtra("extra_bonus", 2);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 124, intent, PendingIntent.FLAG_NO_CREATE);
			
			if(pendingIntent == null){
				pendingIntent = PendingIntent.getBroadcast(context, 124, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				if(pendingIntent != null){
					Calendar calendar = Calendar.getInstance();
					calendar.add(Calendar.HOUR_OF_DAY, 3); // will trigger alarm in 3 hours

					AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);					
					alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);  
				}
			}
		}
	}

	/**
	 * Runs once from LayoutListener after the first layout, when views have real sizes. It finds
	 * the views, scales the points table, builds the three reels and loads the banner.
	 */
	private void initViews(View rootView) {
		
		betText = (TextView) this.findViewById(R.id.txt_bet);
		creditsText = (TextView) this.findViewById(R.id.txt_credits);
		winningsText = (TextView) this.findViewById(R.id.txt_winnings);
		
		betOneButton = (ImageButton) this.findViewById(R.id.btn_betone);
		betMaxButton = (ImageButton) this.findViewById(R.id.btn_betmax);
		spinButton = (ImageButton) this.findViewById(R.id.btn_spin);
		optionsButton = (ImageButton) this.findViewById(R.id.btn_options);
		
		splashView = (ImageView) this.findViewById(R.id.img_splash);
		pointsTableView = (ImageView) this.findViewById(R.id.ivPointsTable);
		adView = (AdView) this.findViewById(R.id.adView);

		slotLayout = (LinearLayout) this.findViewById(R.id.layout_slot);
	
		// The table image is scaled to the table view's width and 42% of the root height; a root
		// 1000 px tall allows 420 px.
		Bitmap tableBitmap = BitmapLoader.loadScaledBitmap(getResources(),
				R.drawable.bg_points, pointsTableView.getWidth(),
				(int) (rootView.getHeight() * 0.42), true);
		
		pointsTableView.setImageBitmap(tableBitmap);

		// Reel item height is the slot area left below the table divided by 2.7. For a 1200 px
		// layout and a 420 px table that is 780 / 2.7 = 288.9, truncated to 288.
		int slotHeight = (int) ((slotLayout.getHeight() - tableBitmap
				.getHeight()) / 2.7);

		// Reels get view ids 1, 2 and 3 and show wheels 0, 1 and 2. Only the third gets listeners,
		// because spin always gives it the longest scroll (2600 ms), so its finish callback comes
		// after the other two reels stop.
		setupSlot(1, 0, true, false, slotHeight);
		setupSlot(2, 1, true, false, slotHeight);
		setupSlot(3, 2, false, true, slotHeight);

		setListeners();
		loadBannerAd();
	}

	private void updateCounters() {
		// onResume can run before LayoutListener has found these views, so the counters are only
		// written once all three exist.
		if (betText != null && creditsText != null && winningsText != null) {
			betText.setText(Preferences.getBet() + "");
			creditsText.setText(Preferences.getCredits() + "");
			winningsText.setText(Preferences.getWinnings() + "");
		}
	}

	private void setListeners() {
		betOneButton.setOnClickListener(this);
		betMaxButton.setOnClickListener(this);
		spinButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);

		prepareSpinSound(true);
	}

	/**
	 * stopSounds(true) calls this with false, which reloads the rule sounds it just stopped while
	 * keeping the current spin player.
	 */
	private void prepareSpinSound(boolean buildSpinSound) {
		if(buildSpinSound){
			spinSound = MediaPlayer.create(this, R.raw.spinning);
		}		
		
		slotMachine.loadSounds(this);
	}

	private void loadBannerAd() {
		// The banner view is looked up again here, so the ad loads even if initViews had not
		// assigned it.
		adView = (AdView) this.findViewById(R.id.adView);
		
		AdRequest adRequest = new AdRequest.Builder()
			    .addTestDevice("B67DFEF726C7621035FA3BE4E9B96A62")
			    .addTestDevice("2849D47B6B7591B582DAE3DAB0B0FB1B")
			    .addTestDevice("E6CA0D3D48EBCE83049545DB4FA40176")
			    .addTestDevice("ACDD21B713F5B0D43F366D1B257D1822")
			    .addTestDevice("153413667BF16C9E990AD97AF253E6E1")
			    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			    .build();

		adView.loadAd(adRequest);
	}

	/**
	 * Creates a reel with the given view id, fills it from one wheel's items at the given item
	 * height, and adds it to the slot row. Only code scrolls it: it is cyclic and disabled.
	 */
	private void setupSlot(int placeholderId, int wheelId,
			boolean addRightMargin, boolean addListener, int slotHeight) {
		WheelView slot = createSlotView(placeholderId);
		slot.setViewAdapter(new SoftBitmapAdapter(this, slotHeight,
				slotMachine.getWheels().get(wheelId).getSlots()));
		// Start position is a random index from 0 to 9.
		slot.setCurrentItem((int) (Math.random() * 10));

		if (addListener) {
			slot.addScrollListener(this);
			slot.addChangeListener(this);
		}

		slot.setCyclic(true);
		slot.setEnabled(false);

		TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
				TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT, 1f);

		if (addRightMargin) {
			// A 4 px gap separates the first two reels from their right neighbours.
			lp.rightMargin = 4;
		}

		slotLayout.addView(slot, lp);
	}

	/**
	 * Scrolls a reel between 301 and 350 items backwards to a random stop. A draw of 0.5 gives 25,
	 * so the scroll is -325.
	 */
	private void spinSlot(int slotId, int duration) {
		int randomItem = (int) (Math.random() * 50);
		getSlotView(slotId).scroll(randomItem - 350, duration);
	}

	/**
	 * Moves a reel to the item matching result's id: a whole number of wheel turns plus the signed
	 * gap from the current index. Both branches add targetIndex - currentIndex.
	 */
	private void stopSlotAt(int slotId, int wheelId, int duration,
			SlotItem result) {
		WheelView slot = getSlotView(slotId);
		int currentIndex = slot.getCurrentItem();

		List<SlotItem> wheel = slotMachine.getWheels().get(wheelId).getSlots();
		int targetIndex = indexOfResult((int) result.getId(), wheel);

		// With 20 items, baseBounce is 350 / 20 = 17 and the base is -340, exactly 17 turns. From
		// index 3 to target 8 the distance is -335, and 3 - 335 = -332, which is 8 modulo 20.
		int baseScroll = 350;
		int baseBounce = baseScroll / wheel.size();
		int distance = -wheel.size() * baseBounce;

		if (currentIndex < targetIndex) {
			distance += targetIndex - currentIndex;
		} else {
			distance -= currentIndex - targetIndex;
		}

		slot.scroll(distance, duration);
	}

	/**
	 * Finds a reel by the ids 1 to 3 that setupSlot gave it.
	 */
	private WheelView getSlotView(int id) {
		return (WheelView) this.findViewById(id);
	}

	private WheelView createSlotView(int id) {
		WheelView wheel = new WheelView(this);
		wheel.setId(id);
		return wheel;
	}

	/**
	 * A press goes to the first case that applies, in this order: no credits and no free spins, a
	 * waiting bonus box, a due bonus picker, a due popup with a ready ad, and only then a real
	 * spin. Only the real spin increments spinCount.
	 */
	private void spin() {
		if(Preferences.getFreeSpins() == 0 && Preferences.getCredits() <= 0){
			Toast.makeText(this, "You have 0 credits", Toast.LENGTH_LONG).show();
		}else{
			splashView.setImageResource(0);
			stopSounds(true);
			
			if (Preferences.getBonusStatus() == 1) {
				checkBonusDialog();
				scheduleFreeSpinAlarm(this);
			} else if(spinCount >= nextBonusSpin){
				nextBonusSpin = spinCount + 20;
				showBonusPicker();
			}else if(spinCount >= nextMinigameSpin && canShowAd()){			
				showMinigame();
				nextMinigameSpin = spinCount + 20;
			}else{
				// If no prize was chosen after the last spin, each prize with a delta range rolls
				// in turn, and the first one that succeeds is used.
				if (selectedPrize == null) {
					for (Prize type : slotMachine.getWinningTypes()) {
						if (type.hasDeltaRange() && type.rollWin()) {
							selectedPrize = type;
							break;
						}					
					}
				}
				
				creditsText.setText(creditCounter.deductCredit());
			
				// Winnings from the previous spin are cleared before the new spin starts.
				Preferences.setWinnings(0);
				winningsText.setText(Preferences.getWinnings() + "");
			
				boolean isFixedResult = false;
				
				if(selectedPrize != null ){
					// generateReels can return null, and then the reels fall back to random
					// scrolls.
					spinResults = selectedPrize.generateReels(slotMachine, Preferences.getBet());
					
					if(spinResults != null) {
						isFixedResult = true;
	
						// Durations match spinSlot so the third reel, the one with listeners,
						// still stops last.
						stopSlotAt(1, 0, 1500, spinResults.get(0));
						stopSlotAt(2, 1, 2000, spinResults.get(1));
						stopSlotAt(3, 2, 2600, spinResults.get(2));
					}
				}
			
				if(!isFixedResult){
					spinSlot(1, 1500);
					spinSlot(2, 2000);
					spinSlot(3, 2600);
				}
				
				if (Preferences.isSoundEnabled()) {
					spinSound.start();
				}
			
				spinCount++;
				// Cleared so the next spin only uses a prize that resolveSpin chose through
				// pickWinner.
				selectedPrize = null;
				refreshUi();
			}
		}
	}

	/**
	 * Builds seven reward tiles: five credit tiles of type 2 and two free-spin tiles of type 1. It
	 * makes 20 copies from them, shuffles them by a random order value and opens MiniGameFragment
	 * on the back stack.
	 */
	private void showBonusPicker() {
		List<Reward> rewards = new ArrayList<Reward>();
		int baseId = 0;
		
		Reward r1K = new Reward(); 
		r1K.setId(baseId++);
		r1K.setRes(R.drawable.bg_tile_1000);
		r1K.setType(2);
		r1K.setValue(1000);
		rewards.add(r1K);

		Reward r10K = new Reward(); 
		r10K.setId(baseId++);
		r10K.setRes(R.drawable.bg_tile_10k);
		r10K.setType(2);
		r10K.setValue(10000);
		rewards.add(r10K);
		
		Reward r2K = new Reward(); 
		r2K.setId(baseId++);
		r2K.setRes(R.drawable.bg_tile_2000);
		r2K.setType(2);
		r2K.setValue(2000);
		rewards.add(r2K);
		
		Reward r3K = new Reward(); 
		r3K.setId(baseId++);
		r3K.setRes(R.drawable.bg_tile_3000);
		r3K.setType(2);
		r3K.setValue(3000);
		rewards.add(r3K);
		
		
		Reward r5K = new Reward(); 
		r5K.setId(baseId++);
		r5K.setRes(R.drawable.bg_tile_5000);
		r5K.setType(2);
		r5K.setValue(5000);
		rewards.add(r5K);

		Reward r3Spins = new Reward(); 
		r3Spins.setId(baseId++);
		r3Spins.setRes(R.drawable.bg_tile_3_spins);
		r3Spins.setType(1);
		r3Spins.setValue(3);
		rewards.add(r3Spins);

		Reward r5Spins = new Reward(); 
		r5Spins.setId(baseId++);
		r5Spins.setRes(R.drawable.bg_tile_5_spins);
		r5Spins.setType(1);
		r5Spins.setValue(5);
		rewards.add(r5Spins);

		List<Reward> pickList = new ArrayList<Reward>();
		
		// i % 7 cycles through the templates: indices 0 to 5 appear three times each and the
		// five-spins tile (index 6) twice, giving 20 tiles.
		for(int i = 0; i < 20; i++){
			Reward r = new Reward(rewards.get(i % rewards.size()));
			// Each copy gets a random order from 0 to 999, and the list is then sorted with
			// ScoreComparator.
			r.setOrder((int) (Math.random() * 1000));
			r.setSelected(false);
			pickList.add(r);
		}		
		
		Collections.sort(pickList, new ScoreComparator(this));
		
		MiniGameFragment mf = MiniGameFragment.newInstance(pickList, 5, 1);
		
		getSupportFragmentManager().beginTransaction()
        	.replace(R.id.fr_container, mf)
        	.addToBackStack(null)
        	.commit();	
	}

	/**
	 * Opens the popup fragment on the back stack, so back or a popup action can remove it.
	 */
	private void showMinigame() {
		PopupAdFragment popup = PopupAdFragment.newInstance(4);
		
		getSupportFragmentManager().beginTransaction()
        	.replace(R.id.fr_container, popup)
        	.addToBackStack(null)
        	.commit();				
	}
	
	/**
	 * Stops every rule sound that is playing. With forceReset the rule sounds are reloaded so they
	 * can play again later.
	 */
	private void stopSounds(boolean forceReset) {
		for(Sound sound : slotMachine.getSounds()){
			if(sound.getPlayer() != null && sound.getPlayer().isPlaying()){
					
				sound.getPlayer().stop();
			}
		}
		
		if(forceReset){
			prepareSpinSound(false);			
		}
	}

	private void setButtonsEnabled(boolean enabled) {
		betOneButton.setEnabled(enabled);
		betMaxButton.setEnabled(enabled);
		spinButton.setEnabled(enabled);
		optionsButton.setEnabled(enabled);
	}
	
	/**
	 * Runs after the third reel stops. If no combination matches, it only picks the next prize. If
	 * one matches, it credits the bet's payout times the bonus multiplier to winnings, credits and
	 * high score, starts the count, and handles prize effects.
	 */
	private void resolveSpin() {
		int leftIndex = getSlotView(1).getCurrentItem();
		int centerIndex = getSlotView(2).getCurrentItem();
		int rightIndex = getSlotView(3).getCurrentItem();
		
		if(spinResults != null){
			spinResults = null;
		}
		
		SlotItem left = getResultAt(slotMachine.getWheels().get(0), leftIndex);
		SlotItem center = getResultAt(slotMachine.getWheels().get(1), centerIndex);
		SlotItem right = getResultAt(slotMachine.getWheels().get(2), rightIndex);

		Winning w = winCalculator.findWinningCombination(this, slotMachine.getWinnings(), left, center, right);

		if (w == null) {
			pickWinner();
		} else {
			// Credits from before the payout, so the count can run from this value to the new
			// stored total.
			winCalculator.startValue = Preferences.getCredits();

			// With bet 2, a combination whose Bet entry pays 50 and a multiplier of 2, winnings
			// are 100 and credits rise by 100.
			Bet wb = w.getPointsFor(Preferences.getBet());
			int winnings;
			
			if(wb != null){
				winnings = wb.getPoints();
			}else{
				winnings = 0;
			}
			
			// Only a payout above zero marks a count as pending; a matched combination with no
			// entry for this bet leaves the buttons working normally.
			if(winnings > 0){
				isWinPending = true;
			}

			int value = applyBonusFactor(winnings);
			Preferences.setWinnings(value);
			Preferences.setCredits(winCalculator.startValue + value);
			Preferences.setHighScore(Preferences.getHighScore() + Preferences.getWinnings());			
			winCalculator.startResultCounting(creditsText, 1, this);		
			
			// When the payout matches a prize type, jackpots are counted. pickWinner advances
			// every type's chance, and then the matched type's chance is reset so it starts over.
			Prize type = slotMachine.findWinningType(slotMachine.getWinningTypes(), Preferences.getWinnings(), w); 
			
			if(type != null){
				if(type.isJackpot()) {
					Preferences.setJackpots(Preferences.getJackpots() + 1);
				}
				pickWinner();
				type.resetCurrentChance();

				// -1 marks a prize with no splash image or no win sound.
				if(type.getWinningResId() != -1){
					splashView.setImageResource(type.getWinningResId());	
					splashView.startAnimation(zoomInAnimation);
				}
				
				if(type.getWinningSoundId() != -1){
					MediaPlayer mediaPlayer = slotMachine.getPlayerFor(type);
					
					if(mediaPlayer != null){	
						winCalculator.startCounting(mediaPlayer, Preferences.isSoundEnabled(), winningsText);
					}
				}				
			}else{
				
				pickWinner();
			}		
			
			unlockAchievements(0);
		}
	}

	/**
	 * Clears expired flags against the remaining bonus time, saves them, and scales credits by the
	 * resulting multiplier, truncated to int. With a multiplier of 1.5, 150 credits become 225.
	 */
	private int applyBonusFactor(int credits) {
		int bonuses = Preferences.getBonuses();
		bonuses = BonusFlags.normalizeFlags(bonuses, Preferences.getBonusRemainingTime());
		credits = (int) (credits * BonusFlags.getMultiplier(bonuses));
		Preferences.setBonuses(bonuses);
		
		return credits;
	}

	/**
	 * Returns the first position whose item has the id, or -1 when none does.
	 */
	private int indexOfResult(int id, List<SlotItem> wheel) {
		for (int i = 0; i < wheel.size(); i++) {
			if (wheel.get(i).getId() == id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Advances every prize's chance and makes each a candidate when a 0 to 99 draw falls below its
	 * current-to-limit percentage. One candidate is then picked at random and its chance reset;
	 * with none, the next spin rolls by delta range instead.
	 */
	private void pickWinner() {
		List<Prize> candidates = new ArrayList<Prize>();
		
		for(Prize type : slotMachine.getWinningTypes()){
		
			type.advanceChance();
			// A ratio of 0.25 gives percent 25, so draws 0 to 24 make this prize a candidate.
			int percent = (int) (type.getCurrentChance() / type.getWinningChanceLimit() * 100.0);
			int r = (int) (Math.random()*100);
			
			if(r < percent) {
				candidates.add(type);		
			}
			
			Log.d("MainActivity", "Winning percent for " + type.getName() + " = " + String.valueOf(percent) + ", randomItem = " + String.valueOf(r));
		}
		
		int candidateCount = candidates.size();
		
		if(candidateCount > 0){
			// The result of Math.random() is below 1, so this index lies from 0 to candidateCount - 1.
			int pick = (int) (Math.random() * candidateCount);
			
			if(pick == candidateCount){	
				selectedPrize = candidates.get(pick - 1);
			} else {			
				selectedPrize = candidates.get(pick);
			}
			
			selectedPrize.resetCurrentChance();
		}else{
			selectedPrize = null;
		}
	}

	/**
	 * A reel's current index maps straight into the wheel's item list, the same list its adapter
	 * shows.
	 */
	private SlotItem getResultAt(Wheel wheel, int pos) {
		return wheel.getSlots().get(pos);
	}

	/**
	 * Interrupts both count threads and writes the stored winnings and credits straight to the
	 * labels. Those totals were saved before counting began, so skipping only jumps to the final
	 * numbers.
	 */
	private synchronized void cancelSpinAndSkip() {
		if(winCalculator.getCountThread() != null){
			winCalculator.getCountThread().interrupt();			
		}
		
		if(winCalculator.getResultThread() != null){
			winCalculator.getResultThread().interrupt();
		}
				
		winningsText.setText(Preferences.getWinnings() + "");
		creditsText.setText(Preferences.getCredits() + "");
		
		// A stopped MediaPlayer cannot start again without prepare, so the spin player is released
		// and replaced by a freshly created one.
		if(spinSound.isPlaying()){
			spinSound.stop();
			spinSound.release();
			spinSound = MediaPlayer.create(this, R.raw.spinning);
		}
		
		stopSounds(true);
		isWinPending = false;	
		winningsText.setText(Preferences.getWinnings() + "");
		creditsText.setText(Preferences.getCredits() + "");
	}

	/**
	 * While a count is pending, every button only skips it. Otherwise bet-one cycles the bet,
	 * bet-max sets bet 3 and spins at once, and spin spins.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {				
		case R.id.btn_options:
			if(isWinPending()){
				cancelSpinAndSkip();
			}else{
				OptionsDialog.create(getSupportFragmentManager().beginTransaction(), 7);	
			}
			break;
		case R.id.btn_betone:
			if(isWinPending()){
				cancelSpinAndSkip();
			}else{
				Preferences.cycleBet(betText);	
			}			
			break;
		case R.id.btn_betmax:
			if(isWinPending()){
				cancelSpinAndSkip();
			}else{			
				Preferences.setBet(3);
				Preferences.setMax(true);
				betText.setText(Preferences.getBet() + "");
				spin();	
			}
			break;
		case R.id.btn_spin:
			if(isWinPending()){
				cancelSpinAndSkip();
			}else{
				spin();
			}
			break;
		default:
			break;
		}
	}

	private void submitHighScore(){
		// Goes through unlockAchievements with the request code, so achievements are synced before
		// the score is submitted.
		unlockAchievements(REQUEST_LEADERBOARD);
	}

	private void showAchievements(){
		unlockAchievements(REQUEST_ACHIEVEMENTS);
	}

	private boolean isWinPending() {
		return isWinPending;
	}

	@Override
	public void onWheelScrollStarted(WheelView wheel) {
		isSpinning = true;
		setButtonsEnabled(false);
	}

	@Override
	public void onWheelScrollFinished(WheelView wheel) {
		// resolveSpin may set isWinPending, and the re-enabled buttons then skip the count rather
		// than act.
		setButtonsEnabled(true);

		resolveSpin();
		isSpinning = false;
	}

	@Override
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// a touch outside the reels skips the running win count
		if(!isSpinning){
			cancelSpinAndSkip();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public String getScreenName() {
		return "MainActivity";
	}

	@Override
	public String getSubtitle() {
		return getScreenName();
	}

	@Override
	public void onNegativeClick(int dialogId) {
	}
	
	@Override
	public void onPositiveClick(int dialogId, Bundle extras) {
		switch (dialogId) {
		case 5:
			isSigningIn = true;
			connectGoogle();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Types 1 and 2 show the coin splash and credit 5000 or 10000. Types 3 and 4 apply bonus flags
	 * for 300000 ms and 180000 ms, that is 5 and 3 minutes, and pay no credits.
	 */
	private void onMinigameSelected(int selectionType){
		int credits = 0;
		
		switch(selectionType){
			case 1:
				showFreeSpinsFragment();
				credits = 5000;
				break;
			
			case 2:
				showFreeSpinsFragment();
				credits = 10000;
				break;
			
			case 3:
				BonusFlags.applyBonus(BonusFlags.BONUS_1HOUR_GRANTED, 300000L);
				break;
			
			case 4:
				BonusFlags.applyBonus(BonusFlags.BONUS_8HOUR_GRANTED, 180000L);
				break;
		}
		
		if(credits > 0){
			winCalculator.startValue = Preferences.getCredits();
			
			int value = applyBonusFactor(credits);
			Preferences.setWinnings(value);
			Preferences.setCredits(winCalculator.startValue + value);
			Preferences.setHighScore(Preferences.getHighScore() + Preferences.getWinnings());
			
			isWinPending = true;
			winCalculator.startResultCounting(creditsText, 3, this);		
			unlockAchievements(0);
					
			MediaPlayer mediaPlayer = slotMachine.getPlayerByName("minigame_splash");
			
			if(mediaPlayer != null){
				winCalculator.startCounting(mediaPlayer, Preferences.isSoundEnabled(), winningsText);
			}
		}
		
		refreshUi();
	}

	/**
	 * Returns true only when the client is already connected. Otherwise it starts a connection and
	 * returns false, and onConnected finishes the request given by signInAction. A null client
	 * also gives false.
	 */
	private boolean connectGoogle() {
		boolean result;
		
		if(googleApiClient != null){
			if(!googleApiClient.isConnected()){
				googleApiClient.connect();
				result = false;
			}else{
				result = true;
			}
		}else{
			result = false;
		}
		
		return result;
	}

	@Override
	public void onDismissed(int dialogId) {
	}

	@Override
	public Context getContext() {
		return this;
	}

	/**
	 * Closes the current fragment and holds the reward. If an interstitial is loaded it is shown
	 * first; otherwise the reward is finished at once.
	 */
	@Override
	public void onPendingReward(Reward reward) {
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fr_container);
		
		if(fr != null){
			getSupportFragmentManager().popBackStack(); 
			getSupportFragmentManager().beginTransaction().remove(fr).commit();
		}
		
		pendingReward = reward;
		
		if(getInterstitialAd().isLoaded()){
			getInterstitialAd().show();
		}else{
			finishPendingReward();
		}
	}

	/**
	 * Credit rewards (type 2) open the coin splash and stay held for onRewardCollected. Any other
	 * type is added as free spins, cleared, and followed by loading a new interstitial.
	 */
	final void finishPendingReward() {
		if(pendingReward != null){
			if(pendingReward.getType() == 2){
				showFreeSpinsFragment();
			}else{
				Preferences.setFreeSpins(Preferences.getFreeSpins() + pendingReward.getValue());
				pendingReward = null;
				refreshUi();
				
				loadInterstitial();
			}
		}
	}

	private void showFreeSpinsFragment() {
		// This replace is not added to the back stack.
		CoinsSplashFragment csf = CoinsSplashFragment.newInstance(50, -1L, 3);
		getSupportFragmentManager().beginTransaction().replace(R.id.fr_container, csf).commit();
	}

	private void showBonusFragment(int bonusType) {
		BonusFragment bf = BonusFragment.newInstance(bonusType, 10);
		
		getSupportFragmentManager().beginTransaction()
        		.replace(R.id.fr_container, bf)
        		.addToBackStack(null)
        		.commit();
	}

	/**
	 * Applies the held reward once and clears it: type 1 adds free spins, and type 2 credits its
	 * value times the bonus multiplier and starts a count. Other types are dropped.
	 */
	@Override
	public void onRewardCollected() {
		if(pendingReward != null){
			switch(pendingReward.getType()){
			case 1:
				Preferences.setFreeSpins(Preferences.getFreeSpins() + pendingReward.getValue());
				refreshUi();
				break;
			case 2:
				winCalculator.startValue = Preferences.getCredits();
				
				int value = applyBonusFactor(pendingReward.getValue());
				Preferences.setWinnings(value);
				Preferences.setCredits(value + winCalculator.startValue);
				Preferences.setHighScore(Preferences.getHighScore() + Preferences.getWinnings());
				isWinPending = true;
								
				winCalculator.startResultCounting(creditsText, 2, this);
				
				// Only the 10000 tile adds to the count that unlockAchievements checks for the
				// mini-game achievements.
				if(pendingReward.getValue() == 10000){
					int mg = Preferences.getMinigame10KCount();
					Preferences.setMinigame10KCount(++mg);
				}
				unlockAchievements(0);
				
				MediaPlayer mediaPlayer = slotMachine.getPlayerByName("minigame_splash");
				
				if(mediaPlayer != null){
					winCalculator.startCounting(mediaPlayer, Preferences.isSoundEnabled(), winningsText);
				}
				break;
			}
			pendingReward = null;
		}
	}

	@Override
	public void onDialogDismissed() {
		// Pops the back stack, removes whatever fragment is still in the container, and requests a
		// new interstitial.
		getSupportFragmentManager().popBackStack();

		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fr_container);
		
		if(fr != null){
			getSupportFragmentManager().beginTransaction().remove(fr).commit();
		}
		
		reloadInterstitial();
	}

	@Override
	public void onPopupAction(int actionId) {
		// All three popup actions end a pending count; action 2 also closes the popup like a
		// dismissed dialog.
		switch(actionId){
		case 1:
			isWinPending = false;
		break;
		
		case 2:
			isWinPending = false;
			onDialogDismissed();
		break;
		
		case 3:
			isWinPending = false;
		break;
		}
	}	
	
	public void reloadInterstitial() {
		loadInterstitial(); 
	}

	@Override
	public void onFragmentDismissed() {
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fr_container);
		
		if(fr != null){
			getSupportFragmentManager().popBackStack();
			getSupportFragmentManager().beginTransaction().remove(fr).commit();
		}
	}

	@Override
	public void onDoubleCreditsRequested() {
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fr_container);
		
		if(fr != null){
			getSupportFragmentManager().popBackStack();
			getSupportFragmentManager().beginTransaction().remove(fr).commit();
		}
		
		// Recorded before the video so applyPendingReward knows which reward to grant once the ad
		// ends.
		pendingAction = 1;
		showAdIfReady();
	}

	@Override
	public void onBonusCreditsRequested() {
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fr_container);
		
		if(fr != null){
			getSupportFragmentManager().popBackStack();
			getSupportFragmentManager().beginTransaction().remove(fr).commit();
		}
		
		pendingAction = 2;
		showAdIfReady();
	}

	/**
	 * adMode 0 plays Vungle only when an ad is playable on Lollipop or later; adMode 1 goes
	 * through showAd.
	 */
	private void showAdIfReady() {
		switch(adMode){
			case 0:
				if (ApiLevelCheck.isLollipopOrLater && vunglePub.isAdPlayable()) {
					vunglePub.playAd();
				}
				break;
				
			case 1:
				showAd();
				break;
		}	
	}
	
	/**
	 * Reports whether the current ad network has a video ready; spin uses it to decide whether the
	 * popup may open.
	 */
	private boolean canShowAd(){
		boolean result = false;
		
		switch(adMode){
			case 0:
				result = ((ApiLevelCheck.isLollipopOrLater) && 
								(vunglePub != null && vunglePub.isAdPlayable()));
				break;
				
			case 1:
				result = applovinAdView.isAdReadyToDisplay();			
				break;
		}		
		
		return result;
	}

	/**
	 * Action 1 grants the 3D mini-game bonus for 300000 ms and action 2 adds 20 free spins.
	 * pendingAction is then always reset, so repeated calls grant nothing more.
	 */
	final void applyPendingReward() {
		switch (pendingAction) {
		case 1:
			BonusFlags.applyBonus(BonusFlags.BONUS_3D_MINIGAME_GRANTED, 300000L);			
			refreshUi();
			break;
		case 2:  // apply 20 free spins
			Preferences.setFreeSpins(Preferences.getFreeSpins() + 20);
			refreshUi();
			break;
		}
		
		pendingAction = 0;
	}

	final void resetPending() {
		pendingAction = 0;
	}

	/**
	 * Removes any queued tick, drops the timer and blanks both labels. A handler is created only
	 * so removeCallbacks has something to be called on.
	 */
	public void stopBonusTimer(){
		if(bonusTimer != null){
			if(handler == null){
				handler = new Handler(); 
			}
			
			handler.removeCallbacks(bonusTimer);	
			bonusTimer = null;
		}
		
		bonusFactorText.setText("");
		bonusFactorText.setVisibility(View.INVISIBLE);
		bonusTimerText.setText("");
		bonusTimerText.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d("MainActivity", "onConnected(): connected to Google APIs");
		
		// 0 only syncs achievements, 1 submits the score and 2 submits and then opens
		// achievements. The action is cleared afterwards so a later reconnect does only the sync.
		switch(signInAction){
		case 0:
			unlockAchievements(0);			
			Player player = Games.Players.getCurrentPlayer(googleApiClient);
			
			if (player == null) {
				Log.w("MainActivity", "mGamesClient.getCurrentPlayer() is NULL!");
			} else {
				player.getDisplayName();
			}
		break;
		case 1:
			submitHighScore();
		break;
		case 2:
			showAchievements();
		break;
		}
		
		signInAction = 0;
	}

	@Override
	public void onConnectionSuspended(int cause) {
		Log.d("MainActivity", "onConnectionSuspended(): attempting to connect");
		// Asks for a new connection; onConnected runs again once it is restored.
		googleApiClient.connect(); // Attempt to reconnect
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
		Log.d("MainActivity", "onConnectionFailed(): attempting to resolve");

		// Only a sign-in started by the user (onPositiveClick with dialog id 5) gets a resolution attempt.
		// Request code 9001 is used and the flag is reset if the resolution cannot start, or by
		// onActivityResult when the user returns from it. A failed
		// submit or achievements request shows an error dialog instead. A silent connect from
		// onStart fails quietly.
		if (isResolvingSignIn) {
		    Log.d("MainActivity", "onConnectionFailed(): already resolving");
		} else if (isSigningIn) {
			isSigningIn = false;
			isResolvingSignIn = true;			
			if(!DialogHelper.resolveConnectionResult(this, googleApiClient, result, 9001, getString(R.string.signin_other_error))) {
				isResolvingSignIn = false;
			}
		} else {
			// A failed submit or achievements request opens sign-in dialog 5, whose positive
			// button leads back to onPositiveClick.
			switch(signInAction){
			case 1:
			case 2:
				SignInDialog.create(getString(R.string.dlg_title_sign_in), 
					getString(R.string.dlg_message_sign_in),
					getSupportFragmentManager().beginTransaction(), 5);			
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,
			int responseCode, Intent intent) {

		// When the leaderboard screen reports that a reconnect is needed, the client is
		// disconnected and both sign-in flags are cleared.
		if (responseCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED && requestCode == REQUEST_LEADERBOARD) {
			googleApiClient.disconnect();
			isSigningIn = false;
			isResolvingSignIn = false;
		}		

		// Back from the sign-in resolution: a completed one connects again.
		if (requestCode == 9001) {
			isResolvingSignIn = false;
			if (responseCode == RESULT_OK) {
				googleApiClient.connect();
			}
		}

		// Back from the leaderboard or achievements screen, an interstitial is shown if one is
		// loaded.
		if (requestCode == REQUEST_LEADERBOARD || requestCode == REQUEST_ACHIEVEMENTS) {
			adShownAfterResult = true;
			
			if(getInterstitialAd().isLoaded()){
				getInterstitialAd().show();
			}
		}
	}
	
	/**
	 * Request codes for the two Play Games screens, also passed to unlockAchievements as its
	 * action.
	 */
	static final int REQUEST_LEADERBOARD = 5001;	
	static final int REQUEST_ACHIEVEMENTS = 5002;
	
	/**
	 * Does nothing unless connected. It unlocks each score tier reached once, recording it in
	 * Preferences, then one jackpot tier and one mini-game tier. A non-zero action also submits
	 * the high score with a callback that opens the matching screen.
	 */
	void unlockAchievements(int action) {
		if(isGoogleConnected()){
			long score = Preferences.getHighScore();
		
			// A score of 30000 with no tiers stored unlocks 5000, 10000 and 25000 in a single
			// call.
			if (!Preferences.isScoreAchievement(5000) && (score >= 5000)) {
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_5000_points));
				Preferences.setScoreAchievement(5000, true);
			}
			if (!Preferences.isScoreAchievement(10000) && (score >= 10000)) {
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_10000_points));
				Preferences.setScoreAchievement(10000, true);
			}
			if (!Preferences.isScoreAchievement(25000) && (score >= 25000)) {
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_25000_points));
				Preferences.setScoreAchievement(25000, true);
			}
			if (!Preferences.isScoreAchievement(50000) && (score >= 50000)) {
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_50000_points));
				Preferences.setScoreAchievement(50000, true);
			}
			if (!Preferences.isScoreAchievement(100000) && (score >= 100000)) {
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_100000_points));
				Preferences.setScoreAchievement(100000, true);
			}
			if (!Preferences.isScoreAchievement(250000) && (score >= 250000)) {
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_250000_points));
				Preferences.setScoreAchievement(250000, true);
			}
			if (!Preferences.isScoreAchievement(500000) && (score >= 500000)) {
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_500000_points));
				Preferences.setScoreAchievement(500000, true);
			}
			if (!Preferences.isScoreAchievement(1000000) && (score >= 1000000)) {
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_1000000_points));
				Preferences.setScoreAchievement(1000000, true);
			}
		
			int count = Preferences.getJackpots();
			int unlocked = Preferences.getJackpotsUnlocked();
		
			// The else-if chain unlocks at most one tier per call. With 7 jackpots and none
			// stored, the first call unlocks the single tier and stores 1, and the next call
			// unlocks the 5x tier.
			if(count >= 1 && unlocked == 0){
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_jackpot));
				Preferences.setJackpotsUnlocked(1);
			}else if(count >= 5 && unlocked < 5){
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_jackpot_5x));
				Preferences.setJackpotsUnlocked(5);
			}else if(count >= 10 && unlocked < 10){
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_jackpot_10x));
				Preferences.setJackpotsUnlocked(10);
			}
		
			count = Preferences.getMinigame10KCount();
			unlocked = Preferences.getMinigame10KUnlockedCount();
		
			if(count >= 1 && unlocked == 0){
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_10k_minigame_bonus));
				Preferences.setMinigame10KUnlockedCount(1);
			}else if(count >= 5 && unlocked < 5){
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_10k_minigame_bonus_5x));
				Preferences.setMinigame10KUnlockedCount(5);
			}else if(count >= 10 && unlocked < 10){
				Games.Achievements.unlock(googleApiClient, getString(R.string.achievement_10k_minigame_bonus_10x));
				Preferences.setMinigame10KUnlockedCount(10);
			}			
		
			if(action != 0){
				if(score >= 0){		
				
					ResultCallback<Leaderboards.SubmitScoreResult> callback = null;
				
					switch(action){
						case REQUEST_LEADERBOARD:
							callback = new LeaderboardCallback();
						break;
						case REQUEST_ACHIEVEMENTS:
							callback = new AchievementsCallback();
						break;
					}
			
					// An action other than the two request codes submits the score without a
					// callback.
					if(callback == null){
						Games.Leaderboards.submitScoreImmediate(googleApiClient,
				    				getString(R.string.leaderboard_high_scores), score);			
					}else{	
						Games.Leaderboards.submitScoreImmediate(googleApiClient,
								    	getString(R.string.leaderboard_high_scores), score)
								    	.setResultCallback(callback);
					}
				}else{
					switch(action){
					case REQUEST_LEADERBOARD:
						this.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient,
				    				getString(R.string.leaderboard_high_scores)), REQUEST_LEADERBOARD);
								    		   
					break;
					case REQUEST_ACHIEVEMENTS:						
						this.startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), REQUEST_ACHIEVEMENTS);		
					break;
					}
				}
			}
		}
	}

	/**
	 * Needs a network. signInAction is set before connecting, so if the client is not yet
	 * connected, onConnected submits once the connection is made.
	 */
	@Override
	public void onSubmitScoreRequested() {
		if(BitmapLoader.hasNetwork(this)){
			
			signInAction = 1;
			
			if(connectGoogle()){
				submitHighScore();
			}
		}
	}
	
	@Override
	public void onAchievementsRequested() {
		// Same flow as score submission, with action 2 so that achievements open after the score
		// is sent.
		if(BitmapLoader.hasNetwork(this)){
			
			signInAction = 2;
			
			if(connectGoogle()){
				showAchievements();
			}
		}
	}
	
	@Override
	public void onSoundToggled(boolean toggled) {
		Preferences.setSoundEnabled(toggled);		
		
		// Turning sound off also stops rule sounds that are already playing.
		if(!toggled) {
			stopSounds(false);
		}
	}

	@Override
	public void onBonusChosen(int bonusType) {
		// Clears the waiting bonus status so checkBonusDialog does not reopen the box.
		Preferences.setBonusStatus(0);
		
		showBonusFragment(bonusType);
	}

	@Override
	public void onBonusNotificationToggled(boolean enabled) {
		Preferences.setBonusNotificationEnabled(enabled);
		
		// Disabling notifications also removes an alarm that is already scheduled and any posted
		// notification.
		if(!enabled) {
			cancelBonusAlarm(this);
		}
	}
	
	@Override
	public void onMinigameChosen(int selectionType) {
		onMinigameSelected(selectionType);
	}
	
	@Override
	public void onInfoDismissed() {		
		// Pops the back stack and removes any fragment still left in the container.
		getSupportFragmentManager().popBackStack();

		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fr_container);
		
		if(fr != null){
			getSupportFragmentManager().beginTransaction().remove(fr).commit();
		}
	}

	@Override
	public void adReceived(AppLovinAd ad) {
		Logger.debug("MainActivity", "APPLOVIN AD RECEIVED!");
	}

	@Override
	public void failedToReceiveAd(int errorId) {
		Logger.error("MainActivity", "APPLOVIN FAILED TO RECEIVE AD: ERR_ID = " + errorId + "!", null);
	}
	
	/**
	 * Each getter creates its listener once, so every AppLovin show reuses the same listener
	 * objects.
	 */
	public AppLovinAdRewardListener getApplovinAdListener() {
		if (applovinAdListener == null) {
			applovinAdListener = new AppLovinAdLogger(this);
		}

		return applovinAdListener;
	}

	public AppLovinAdVideoPlaybackListener getApplovinVideoListener() {
		if (applovinVideoListener == null) {
			applovinVideoListener = new VideoPlaybackListener(this);
		}

		return applovinVideoListener;
	}

	public AppLovinAdDisplayListener getApplovinDisplayListener() {
		if (applovinDisplayListener == null) {
			applovinDisplayListener = new AdDisplayListener(this);
		}

		return applovinDisplayListener;
	}

	public AppLovinAdClickListener getApplovinClickListener() {
		if (applovinClickListener == null) {
			applovinClickListener = new AdClickListener(this);
		}

		return applovinClickListener;
	}
	
	/**
	 * Runs initViews once, after the root view has its measured size.
	 */
	private class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
		private final ViewGroup rootGroup;

		public LayoutListener(ViewGroup rootView) {
			this.rootGroup = rootView;
		}

		@Override
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		public void onGlobalLayout() {
			// The listener removes itself first; otherwise each later layout pass would add three
			// more reels. Before API 16 the removal method has the older name.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				rootGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			} else {
				rootGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
			
			initViews(rootGroup);
			updateCounters();
		}
	}
	
	/**
	 * Counts down the remaining bonus time once a second.
	 */
	private class BonusTimer implements Runnable {
		/**
		 * Time of the previous tick; each run subtracts the time since then from the stored
		 * remaining bonus time.
		 */
		private long lastTickTime;
		
		@Override
		public void run() {
			boolean isFinished = false;
			
			if(lastTickTime == 0){
				lastTickTime = System.currentTimeMillis();
			}
			
			// With 60000 ms stored and 1000 ms since the last tick, newTime is 59000.
			long delta = (System.currentTimeMillis() - lastTickTime);
			long remainingTime = Preferences.getBonusRemainingTime();
			long newTime = remainingTime - delta; 
			
			int bonuses = Preferences.getBonuses();	
			// Flags are normalised against the new time, and the time shown and stored comes from
			// effectiveDuration for the flags as they were before normalising.
			int normalized = BonusFlags.normalizeFlags(bonuses, newTime);
			newTime = BonusFlags.effectiveDuration(bonuses, newTime);

			Preferences.setBonuses(normalized);	
			
			
			String factor = BonusFlags.getMultiplierLabel(normalized);
			
			if(factor != null){
				bonusFactorText.setText(factor);
			}
			
			bonusTimerText.setText(BitmapLoader.formatTime(newTime));
			
			// While time remains it is stored and the next tick is posted a second later. At zero
			// or below, the stored time and flags are cleared and the timer stops itself.
			if(newTime > 0){
				Preferences.setBonusRemainingTime(newTime);	
				lastTickTime = System.currentTimeMillis();
				
				if(handler == null){
					handler = new Handler(); 
				}
				
				handler.postDelayed(this, 1000);
			}else{
				isFinished = true;
			}
			
			if(isFinished){
				Preferences.setBonusRemainingTime(0L);
				Preferences.setBonuses(0);	
				stopBonusTimer();				
			}
		}

		public void setLastTickTime(long currentTimeMillis) {
			this.lastTickTime = currentTimeMillis;
		}	
	}
	
	/**
	 * Opens the achievements screen once the score was submitted.
	 */
	class AchievementsCallback implements ResultCallback<Leaderboards.SubmitScoreResult> {
		
		@Override
		public void onResult(Leaderboards.SubmitScoreResult loadScoresResult) {
			// A non-OK submit status shows error dialog 6 instead of the screen.
			if(loadScoresResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK){
				
				startActivityForResult(Games.Achievements.getAchievementsIntent(googleApiClient), REQUEST_ACHIEVEMENTS);
			}else{
				AlertMessageDialog.create(getString(R.string.dlg_title_score_submit_error), 
						getString(R.string.dlg_message_score_submit_error),
					getSupportFragmentManager().beginTransaction(), 6);	
			}
		}
	}

	/**
	 * Opens the leaderboard once the score was submitted.
	 */
	class LeaderboardCallback implements ResultCallback<Leaderboards.SubmitScoreResult> {

		@Override
		public void onResult(Leaderboards.SubmitScoreResult loadScoresResult) {
			// The leaderboard opens under REQUEST_LEADERBOARD, so onActivityResult can handle the
			// return and show an interstitial.
			if(loadScoresResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK){
				
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(googleApiClient,
		    				getString(R.string.leaderboard_high_scores)), REQUEST_LEADERBOARD);

			}else{
				AlertMessageDialog.create(getString(R.string.dlg_title_score_submit_error), 
						getString(R.string.dlg_message_score_submit_error),
					getSupportFragmentManager().beginTransaction(), 6);	
			}
		}
	}
}
