/*
 * Robolectric tests of the main screen's settings and ad flow. Toggles and the frequency group
 * restore from and write to the shared preferences. The remove-ads dialog's buttons buy premium,
 * dismiss, or play the rewarded video that hides ads for a time. installFrom sets the installer
 * that isGooglePlayInstall reads.
 */
package com.melvinor.real.talking.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.android.gms.ads.InterstitialAd;
import com.melvinor.billing.BillingHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The same file MainActivity opens by its package name plus "_PREF".
	 */
	final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
			"com.melvinor.real.talking.battery_PREF", 0);

	@Before
	public void setUp() {
		BatteryTest.reset();
	}

	static void installFrom(String installer) {
		// The package name must match the app's for isGooglePlayInstall to see this installer.
		RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("com.melvinor.real.talking.battery", installer);
	}

	/* changes a setting, which shows an interstitial; on a Play install, its close opens the remove-ads dialog */
	static AlertDialog changeSetting(MainActivity activity) {
		activity.findViewById(R.id.low_announce).performClick();
		// Returns null if no dialog was ever shown, and the same object again if no new one
		// appeared, which the ad-free test relies on.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling runs the work posted by the click, such as the dismissal and the listener's
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithTheSettingsThePrefsHold() {
		// With USB off and ANN_FREQ 3, only that toggle is unchecked and the third radio choice,
		// radio_freq_20, is checked.
		prefs.edit().putBoolean("USB_CONN_ANN", false).putInt("ANN_FREQ", 3).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertFalse(((CompoundButton) activity.findViewById(R.id.usb_announce)).isChecked());
		assertTrue(((CompoundButton) activity.findViewById(R.id.ac_announce)).isChecked());
		assertTrue(((RadioButton) activity.findViewById(R.id.radio_freq_20)).isChecked());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
	}

	@Test
	public void togglesAndFrequencySetThePrefsAndSurviveARestart() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		int[] toggles = {R.id.usb_announce, R.id.ac_announce, R.id.low_announce, R.id.full_announce};
		// Each click turns a toggle from its default on to off.
		for (int toggle : toggles) controller.get().findViewById(toggle).performClick();
		controller.get().findViewById(R.id.radio_freq_no).performClick();
		for (String pref : new String[] {"USB_CONN_ANN", "AC_CONN_ANN", "LOW_BT_ANN", "FULL_BT_ANN"}) {
			assertFalse(pref, prefs.getBoolean(pref, true));
		}
		// radio_freq_no is the fourth choice, stored as 4.
		assertEquals(4, prefs.getInt("ANN_FREQ", 1));

		// A full teardown, so the restarted screen can only learn the settings from the
		// preferences.
		controller.pause().stop().destroy();
		MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int toggle : toggles) assertFalse(((CompoundButton) restarted.findViewById(toggle)).isChecked());
		assertTrue(((RadioButton) restarted.findViewById(R.id.radio_freq_no)).isChecked());
	}

	@Test
	public void aChangeShowsAnInterstitialAndOnAPlayInstallTheRemoveAdsDialog() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With no installer recorded, the change opens no dialog.
		assertNull(changeSetting(activity));

		installFrom("com.android.vending");
		AlertDialog dialog = changeSetting(activity);
		assertTrue(dialog.isShowing());
		// The AdMob interstitial is loaded again after it closes.
		assertTrue(activity.interstitialAd.isLoaded());

		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

		//without an AdMob interstitial, the Facebook one shows
		activity.interstitialAd = new InterstitialAd(activity);
		dialog = changeSetting(activity);
		assertTrue(dialog.isShowing() && activity.fbInterstitial.isAdLoaded());

		// Adding the premium id lets the store complete the purchase started by the positive
		// button.
		BillingHandler.PAID.add("com.melvinor.premium");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertTrue(prefs.getBoolean("IS_PREMIUM", false));
	}

	@Test
	public void aWatchedVideoKeepsAdsAwayForItsTime() {
		installFrom("com.android.vending");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = changeSetting(activity);
		long before = System.currentTimeMillis();
		press(dialog, DialogInterface.BUTTON_NEUTRAL);

		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		long limit = prefs.getLong("NO_AD_TIME_LIMIT", 0);
		// The limit must fall 30 minutes after a moment between the button press and now, matching
		// adFreeMinutes.
		assertTrue(limit >= before + 30 * 60 * 1000 && limit <= System.currentTimeMillis() + 30 * 60 * 1000);
		assertTrue(activity.rewardedVideoAd.isLoaded());
		// While ad-free, a change shows no interstitial, so the latest dialog is still the old
		// one.
		assertTrue(changeSetting(activity) == dialog);

		// A limit one millisecond in the past ends the ad-free window, so a new dialog appears.
		prefs.edit().putLong("NO_AD_TIME_LIMIT", System.currentTimeMillis() - 1).commit();
		assertTrue(changeSetting(activity) != dialog);
	}

	@Test
	public void aPremiumInstallShowsNoAd() {
		installFrom("com.android.vending");
		prefs.edit().putBoolean("IS_PREMIUM", true).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
		// A premium user gets neither the banner nor an interstitial, so no dialog follows.
		assertNull(changeSetting(activity));
	}
}
