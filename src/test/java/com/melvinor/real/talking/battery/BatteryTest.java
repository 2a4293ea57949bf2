/*
 * Robolectric tests of the battery side: the service and its broadcast feed, the widget and
 * main-screen display, and which sound resources BatteryReceiver plays for plug changes, level
 * steps, full/low/critical reminders and disabled toggles. setUp installs a media-info provider
 * that records every MediaPlayer data source. played() advances the main looper until queued
 * sounds have finished and returns them. sounds() builds the expected resource URIs from raw
 * names, so results compare as equal lists.
 */
package com.melvinor.real.talking.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvinor.billing.BillingHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

	static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
	static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
	static final int USB = BatteryManager.BATTERY_PLUGGED_USB;
	static final int AC = BatteryManager.BATTERY_PLUGGED_AC;

	final Application app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_PREF", 0);
	final List<DataSource> played = new ArrayList<DataSource>();

	/**
	 * The scale is always 100, so the level given is also the percent.
	 */
	static Intent battery(int level, int status, int plugged) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged);
	}

	/* the device's part, its sticky battery state; and no state left by an earlier test */
	static void reset() {
		BillingHandler.PAID.clear();
		// 76%, charging on AC, is the device state that widgets and new registrations see first.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery(76, CHARGING, AC));
		MainActivity.openActivity = null;
		// These flags are static, so they keep their values from one test to the next unless
		// cleared here.
		BatteryReceiver.connectAnnounced = false;
		BatteryReceiver.disconnectAnnounced = false;
	}

	@Before
	public void setUp() {
		reset();
		// MediaInfo(100, 0) gives each sound a 100 ms duration and no preparation delay, so a
		// chain of sounds ends well inside played()'s five seconds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	List<DataSource> sounds(String... names) {
		List<DataSource> sources = new ArrayList<DataSource>();
		for (String name : names) {
			sources.add(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
					+ app.getResources().getIdentifier(name, "raw", app.getPackageName())));
		}
		return sources;
	}

	/* the sounds asked for, in order, once they have all played */
	List<DataSource> played() {
		// Five seconds of simulated time lets every queued playback run to completion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		List<DataSource> result = new ArrayList<DataSource>(played);
		// Cleared so the next call sees only sounds played after this one.
		played.clear();
		return result;
	}

	List<DataSource> announced(BatteryReceiver receiver, int level, int status, int plugged) {
		receiver.onReceive(app, battery(level, status, plugged));
		return played();
	}

	@Test
	public void monitoringServiceHoldsLevelAndAnnouncesBroadcasts() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Setting up the activity starts the service, and the shadow records that start.
		assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Created with the broadcaster extras, so the notification must carry 57 rather than the
		// generic text.
		ServiceController<MonitorService> service = Robolectric.buildService(MonitorService.class, new Intent()
				.putExtra("SOURCE", "FROM_BROADCASTER").putExtra("BATT_PCT", 57)).create().startCommand(0, 1);
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		assertEquals("Battery level: 57%", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		//registered, it gets the device's sticky state at once, then each change
		assertEquals(sounds("en_charger_connected"), played());
		// Still charging on AC, so only the level words play, for 90.
		app.sendStickyBroadcast(battery(90, CHARGING, AC));
		assertEquals(sounds("en_battery_level", "en_bt_90"), played());

		// After destroy unregisters the receiver, a new broadcast plays nothing.
		service.destroy();
		app.sendStickyBroadcast(battery(95, CHARGING, AC));
		assertEquals(sounds(), played());
	}

	@Test
	public void widgetAndMainScreenShowTheLevel() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Creating the widget runs onUpdate, which shows the 76% from reset and starts the service
		// checked below.
		View widget = widgets.getViewFor(widgets.createWidget(BatteryWidgetProvider.class, R.layout.widget_view));
		assertEquals("76%", ((TextView) widget.findViewById(R.id.batterytext)).getText().toString());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.percent80).getVisibility());
		assertEquals(View.VISIBLE, widget.findViewById(R.id.charge_view).getVisibility());
		assertEquals(MonitorService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The sticky state changes what buildCurrentViews reads. The receiver is called directly
		// because no MonitorService is created here, and the loop then requires its onReceive to
		// refresh both the widget and the open screen.
		app.sendStickyBroadcast(battery(45, DISCHARGING, 0));
		new BatteryReceiver().onReceive(app, battery(45, DISCHARGING, 0));
		for (View view : Arrays.asList(widget, activity.findViewById(R.id.widget_view))) {
			assertEquals("45%", ((TextView) view.findViewById(R.id.batterytext)).getText().toString());
			assertEquals(View.VISIBLE, view.findViewById(R.id.percent50).getVisibility());
			assertEquals(View.INVISIBLE, view.findViewById(R.id.percent80).getVisibility());
			assertEquals(View.INVISIBLE, view.findViewById(R.id.charge_view).getVisibility());
		}
	}

	@Test
	public void plugWordsFollowTheCharger() {
		BatteryReceiver receiver = new BatteryReceiver();
		// The connect word follows the plugged extra, USB or AC. The disconnect word follows the
		// last connection seen, since both disconnects carry plugged 0.
		assertEquals(sounds("en_usb_connected"), announced(receiver, 52, CHARGING, USB));
		assertEquals(sounds("en_usb_disconnected"), announced(receiver, 52, DISCHARGING, 0));
		assertEquals(sounds("en_charger_connected"), announced(receiver, 52, CHARGING, AC));
		assertEquals(sounds("en_charger_disconnected"), announced(receiver, 52, DISCHARGING, 0));
	}

	@Test
	public void levelIsAnnouncedAtTheChosenInterval() {
		BatteryReceiver receiver = new BatteryReceiver();
		// ANN_FREQ 2 (the second choice): 45 is silent, 40 is announced, and a repeated 40 is not
		// announced again.
		prefs.edit().putInt("ANN_FREQ", 2).commit();
		assertEquals(sounds(), announced(receiver, 45, DISCHARGING, 0));
		assertEquals(sounds("en_battery_level", "en_bt_40"), announced(receiver, 40, DISCHARGING, 0));
		assertEquals(sounds(), announced(receiver, 40, DISCHARGING, 0));
		prefs.edit().putInt("ANN_FREQ", 3).commit();
		// ANN_FREQ 3: 30 is silent and 20 is announced; with 4 no level is announced at all.
		assertEquals(sounds(), announced(receiver, 30, DISCHARGING, 0));
		assertEquals(sounds("en_battery_level", "en_bt_20"), announced(receiver, 20, DISCHARGING, 0));
		prefs.edit().putInt("ANN_FREQ", 4).commit();
		assertEquals(sounds(), announced(receiver, 40, DISCHARGING, 0));
	}

	@Test
	public void remindersComeFirstThenAtTheirCount() {
		BatteryReceiver receiver = new BatteryReceiver();
		prefs.edit().putInt("ANN_FREQ", 4).commit();
		// The first 100% event is not counted; of the eight that follow, exactly three play the
		// full reminder.
		announced(receiver, 100, CHARGING, AC);
		List<DataSource> all = new ArrayList<DataSource>();
		for (int i = 1; i <= 8; i++) all.addAll(announced(receiver, 100, CHARGING, AC));
		assertEquals(sounds("en_battery_full", "en_battery_full", "en_battery_full"), all);

		// Again the first low event is not counted. Ten events at 10% give two low reminders, and
		// four at 3% give two critical pairs.
		announced(receiver, 10, DISCHARGING, 0);
		for (int i = 1; i <= 10; i++) all.addAll(announced(receiver, 10, DISCHARGING, 0));
		for (int i = 1; i <= 4; i++) all.addAll(announced(receiver, 3, DISCHARGING, 0));
		assertEquals(sounds("en_battery_full", "en_battery_full", "en_battery_full", "en_battery_low", "en_battery_low",
				"bt_critical", "en_battery_critical", "bt_critical", "en_battery_critical"), all);
	}

	@Test
	public void eachToggleOffSilencesItsAnnouncements() {
		// All four toggles are off and level announcements are off too, so every event, repeats
		// included, must stay silent.
		prefs.edit().putInt("ANN_FREQ", 4)
				.putBoolean("USB_CONN_ANN", false).putBoolean("AC_CONN_ANN", false)
				.putBoolean("LOW_BT_ANN", false).putBoolean("FULL_BT_ANN", false).commit();
		BatteryReceiver receiver = new BatteryReceiver();
		for (int[] event : new int[][] {{50, CHARGING, USB}, {50, DISCHARGING, 0}, {100, CHARGING, AC},
				{100, CHARGING, AC}, {10, DISCHARGING, 0}, {10, DISCHARGING, 0}, {3, DISCHARGING, 0}}) {
			assertTrue(announced(receiver, event[0], event[1], event[2]).isEmpty());
		}
	}
}
