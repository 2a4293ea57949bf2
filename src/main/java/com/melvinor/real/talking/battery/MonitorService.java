/*
 * Foreground service whose life bounds the battery listening: the receiver is registered in
 * onCreate and unregistered in onDestroy. start() uses startForegroundService on Android O and
 * later, which requires the service to call startForeground soon after, so every onStartCommand
 * posts the notification. The notification shows the level carried by an intent marked
 * FROM_BROADCASTER, or a generic monitoring line otherwise.
 */
package com.melvinor.real.talking.battery;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/*
 * Foreground service that keeps one BatteryReceiver registered for the battery broadcasts
 */
public class MonitorService extends Service {

	static final String CHANNEL_ID = "battery";

	final BatteryReceiver receiver = new BatteryReceiver();

	static void start(Context context) {
		Intent serviceIntent = new Intent(context.getApplicationContext(), MonitorService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			context.startForegroundService(serviceIntent);
		} else {
			context.startService(serviceIntent);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// On O and later, notifications need a channel, and it must exist before startForeground
		// posts on CHANNEL_ID.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
					getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
		}
		// Because the broadcast is sticky, the current battery state arrives right after
		// registration, then each change.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String text = getString(R.string.monitoring);
		// A START_STICKY restart may pass a null intent, which keeps the generic text.
		if ((intent != null) && "FROM_BROADCASTER".equals(intent.getStringExtra("SOURCE"))) {
			text = getString(R.string.battery_level, intent.getIntExtra("BATT_PCT", 0));
		}

		Notification.Builder builder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
		// Id 1 is fixed, so each start replaces the same notification instead of adding one.
		startForeground(1, builder.setSmallIcon(R.drawable.battery)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.build());
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
