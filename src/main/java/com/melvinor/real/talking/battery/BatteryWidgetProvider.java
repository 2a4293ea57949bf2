/*
 * Builds the battery widget's views from the sticky battery-changed intent and pushes them to
 * every widget instance on each update. Each update also starts MonitorService, which listens for
 * later battery changes. buildCurrentViews is shared with MainActivity, which inflates the same
 * views on its own screen and reapplies them later.
 */
package com.melvinor.real.talking.battery;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.RemoteViews;

public class BatteryWidgetProvider extends AppWidgetProvider {

	static int[] getWidgetIds(Context context) {
		return AppWidgetManager.getInstance(context).getAppWidgetIds(
				new ComponentName(context, BatteryWidgetProvider.class));
	}

	/*
	 * Widget views of the current level, from the sticky battery intent
	 */
	static RemoteViews buildCurrentViews(Context context) {
		// A null receiver registers nothing; the call only returns the last sticky battery
		// broadcast.
		Intent battery = context.getApplicationContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int max = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		int statusCode = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

		// The percent is the level scaled to 0..100 and capped: level 76 of scale 100 gives 76,
		// and a level of 150 against 100 gives 100. The flag is true while the status is charging
		// or full.
		return BatteryReceiver.buildWidgetViews(context, Math.min(level * 100 / max, 100),
				statusCode == BatteryManager.BATTERY_STATUS_CHARGING
				|| statusCode == BatteryManager.BATTERY_STATUS_FULL);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		manager.updateAppWidget(appWidgetIds, buildCurrentViews(context));
		MonitorService.start(context);
	}
}
