/*
 * Main screen with four announcement toggles and a frequency radio group, each restored from and
 * written to the app's shared preferences. It also holds a banner, an AdMob and a Facebook
 * interstitial, a rewarded video, a premium purchase menu item, and a live copy of the battery
 * widget. The listener classes are handed the activity itself and reach its package-private
 * methods. The static openActivity lets updateBatteryViews refresh the display from outside. It is
 * set in onCreate and cleared in onDestroy only if it still points at this instance, so an older
 * screen's destroy cannot clear a newer one.
 */
package com.melvinor.real.talking.battery;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RewardedVideoAd;

import java.util.Date;

public class MainActivity extends AppCompatActivity {

	//the open screen, for updateBatteryViews
	static MainActivity openActivity;

	/**
	 * One editor is kept for the activity's lifetime, and incrementCounter commits through it.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	PremiumManager purchaseManager;

	InterstitialAd interstitialAd;
	com.facebook.ads.InterstitialAd fbInterstitial;
	RewardedVideoAd rewardedVideoAd;
	/**
	 * Filled into the neutral button's text of the remove-ads dialog.
	 */
	int adFreeMinutes = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The tests open this same file by the package name plus "_PREF".
		prefs = getSharedPreferences(getPackageName() + "_PREF", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		showToggle(R.id.usb_announce, "USB_CONN_ANN", new UsbAnnounceListener(this));
		showToggle(R.id.ac_announce, "AC_CONN_ANN", new AcAnnounceListener(this));
		showToggle(R.id.low_announce, "LOW_BT_ANN", new LowBatteryAnnounceListener(this));
		showToggle(R.id.full_announce, "FULL_BT_ANN", new FullBatteryAnnounceListener(this));

		//ANN_FREQ 1 to 4 stand for these choices in order
		int[] freqButtons = {R.id.radio_freq_5, R.id.radio_freq_10, R.id.radio_freq_20, R.id.radio_freq_no};
		RadioGroup freqGroup = (RadioGroup) findViewById(R.id.radio_freq);
		// ANN_FREQ defaults to 1 (first choice); a stored 3 checks radio_freq_20 at index 2. The
		// value must lie in 1..4 to index the array. The group is checked before its listener is
		// set, so restoring the choice does not fire the listener.
		freqGroup.check(freqButtons[prefs.getInt("ANN_FREQ", 1) - 1]);
		freqGroup.setOnCheckedChangeListener(new FrequencyChangeListener(this));

		AdView adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(new AdClosedListener(this));
		adView.loadAd(new AdRequest.Builder().build());
		// The banner still loads but stays hidden while the user is premium or inside a rewarded
		// ad-free window.
		if (isAdFree()) adView.setVisibility(View.GONE);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new FullscreenAdClosedListener(this));
		loadInterstitialAd();

		fbInterstitial = new com.facebook.ads.InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID");
		fbInterstitial.setAdListener(new FacebookInterstitialListener(this));
		fbInterstitial.loadAd();

		rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		rewardedVideoAd.setRewardedVideoAdListener(new RewardedAdListener(this));
		loadRewardedAd();

		purchaseManager = new PremiumManager(this, "BILLING_KEY_PLACEHOLDER");

		//the widget's views, inflated as RemoteViews inflates them, so that updateBatteryViews can reapply them
		ViewGroup batteryDisplay = (ViewGroup) findViewById(R.id.battery_display);
		// apply inflates the widget's RemoteViews into real views under battery_display.
		// updateBatteryViews later finds R.id.widget_view inside them, so that id must belong to
		// this inflated layout.
		batteryDisplay.addView(BatteryWidgetProvider.buildCurrentViews(this).apply(getApplicationContext(), batteryDisplay));
		openActivity = this;
		MonitorService.start(this);
	}

	@Override
	protected void onDestroy() {
		if (openActivity == this) openActivity = null;
		super.onDestroy();
	}

	private void showToggle(int id, String prefName, CompoundButton.OnCheckedChangeListener listener) {
		CompoundButton toggle = (CompoundButton) findViewById(id);
		// The toggle is checked before its listener is attached, so restoring the saved state
		// triggers no announcement change or ad. Every toggle defaults to on.
		toggle.setChecked(prefs.getBoolean(prefName, true));
		toggle.setOnCheckedChangeListener(listener);
	}

	/*
	 * Refreshes the open screen's battery display from the sticky battery intent
	 */
	static void updateBatteryViews() {
		if (openActivity == null) return;
		// reapply updates the already inflated views in place rather than adding a second copy.
		BatteryWidgetProvider.buildCurrentViews(openActivity)
				.reapply(openActivity, openActivity.findViewById(R.id.widget_view));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The buy item is hidden once the premium flag is stored.
		menu.findItem(R.id.action_buy).setVisible(!prefs.getBoolean("IS_PREMIUM", false));
		purchaseManager.setMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_buy) {
			purchaseManager.purchasePremium();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	//premium, or inside the time without ads that a rewarded video gave
	boolean isAdFree() {
		// NO_AD_TIME_LIMIT is an epoch-millisecond deadline with a default of 0, so with no stored
		// value only IS_PREMIUM counts. A limit of now plus 30 minutes keeps ads away until then.
		return prefs.getBoolean("IS_PREMIUM", false)
				|| (new Date()).getTime() < prefs.getLong("NO_AD_TIME_LIMIT", 0);
	}

	void showInterstitialAd() {
		if (isAdFree()) return;
		// AdMob is tried first and Facebook only when AdMob has nothing loaded; if neither is
		// loaded, nothing shows.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else if (fbInterstitial.isAdLoaded()) {
			fbInterstitial.show();
		}
	}

	void loadInterstitialAd() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	void loadRewardedAd() {
		rewardedVideoAd.loadAd("REWARDED_AD_UNIT_ID", new AdRequest.Builder().build());
	}

	boolean isGooglePlayInstall() {
		// True only when the recorded installer is the Play Store package; a missing installer
		// gives false.
		return "com.android.vending".equals(getPackageManager().getInstallerPackageName(getPackageName()));
	}

	void showRemoveAdsDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.remove_ads)
				.setPositiveButton(R.string.action_buy, new BuyDialogListener(this))
				.setNeutralButton(getString(R.string.watch_video, adFreeMinutes), new ShowRewardAdListener(this))
				.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this))
				.show();
	}

	int incrementCounter(String counterPrefName) {
		// The count starts from 0, so the first call stores and returns 1. commit writes
		// synchronously before the value is returned.
		int counter = prefs.getInt(counterPrefName, 0) + 1;
		prefsEditor.putInt(counterPrefName, counter);
		prefsEditor.commit();
		return counter;
	}
}
