/*
 * Robolectric tests of the premium purchase through PremiumManager. BillingHandler.PAID is filled
 * with the product ids the store will hand out. A purchase or restore must set IS_PREMIUM and hide
 * both the banner and the buy menu item. A donation found at start must be consumed with a
 * thank-you toast, and a non-Play installer must get no billing object.
 */
package com.melvinor.real.talking.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melvinor.billing.BillingHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

	final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(
			"com.melvinor.real.talking.battery_PREF", 0);

	@Before
	public void setUp() {
		BatteryTest.reset();
	}

	/**
	 * Checks that the banner and the buy menu item always appear or hide together.
	 */
	static void assertAds(MainActivity activity, boolean shown) {
		assertEquals(shown ? View.VISIBLE : View.GONE, activity.findViewById(R.id.adView).getVisibility());
		Toolbar actionBar = (Toolbar) activity.findViewById(R.id.action_bar);
		assertEquals(shown, actionBar.getMenu().findItem(R.id.action_buy).isVisible());
	}

	static String notice() {
		// The toast's view is read as a TextView, as the notice builder in stubs creates one.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void buyingFromTheUnpaidStoreChangesNothing() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).clickMenuItem(R.id.action_buy);
		// contains, not just false: a refused purchase must write nothing at all.
		assertFalse(prefs.contains("IS_PREMIUM"));
		assertAds(activity, true);
	}

	@Test
	public void buyingPaidPremiumUnlocksItAndOffersRefresh() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		BillingHandler.PAID.add("com.melvinor.premium");
		shadowOf(controller.get()).clickMenuItem(R.id.action_buy);
		assertTrue(prefs.getBoolean("IS_PREMIUM", false));
		assertAds(controller.get(), false);

		// Idling lets the snackbar appear after the purchase.
		shadowOf(Looper.getMainLooper()).idle();
		TextView refresh = (TextView) controller.get().findViewById(R.id.snackbar_action);
		assertEquals("Refresh", refresh.getText().toString());
		MainActivity before = controller.get();
		// The refresh must recreate the activity, so controller.get() returns a new instance that
		// still shows no ads.
		refresh.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get() != before);
		assertAds(controller.get(), false);
	}

	@Test
	public void ownedPremiumIsRestoredAndDonationsConsumedAtStart() {
		BillingHandler.PAID.add("com.melvinor.premium");
		BillingHandler.PAID.add("com.melvinor.donation.5");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertAds(activity, false);
		assertTrue(prefs.getBoolean("IS_PREMIUM", false));
		// A consumed donation is gone from PAID.
		assertFalse(BillingHandler.PAID.contains("com.melvinor.donation.5"));
		assertEquals("Thank you for your donation!", notice());
	}

	@Test
	public void anAmazonInstallNeverReachesBilling() {
		MainActivityTest.installFrom("com.amazon.venezia");
		BillingHandler.PAID.add("com.melvinor.premium");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// An Amazon install never creates billing, so buying only shows the retry notice and ads
		// stay.
		assertNull(activity.purchaseManager.getBilling());
		shadowOf(activity).clickMenuItem(R.id.action_buy);
		assertEquals("Please try later", notice());
		assertAds(activity, true);
	}
}
