/*
 * Turns battery broadcasts into a capped percent, forwards changed percents to MonitorService,
 * redraws every home-screen widget, and queues spoken clips for plug, unplug, interval, full, low
 * and critical events. The clip ids collected in one list are played one MediaPlayer at a time:
 * playSounds starts the clip at soundIndex and SoundCompletionListener advances through the rest.
 * Plug state is kept in the static flags and in the "<package>_PREF" file (DISCON_ANN, PLUG_TYPE,
 * reminder counters), which the settings listeners also write.
 */
package com.melvinor.real.talking.battery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.List;

public class BatteryReceiver extends BroadcastReceiver {
	
	  /**
	   * Player for the clip at soundIndex; it is replaced on each step of the playback chain and
	   * released by SoundCompletionListener when that clip ends.
	   */
	  MediaPlayer player;
	  /**
	   * Position in the current clip list; onReceive resets it to 0 and SoundCompletionListener
	   * increments it after each clip.
	   */
	  int soundIndex;
	  
	  /**
	   * Percent from the previous onReceive on this instance, 0 until then; it gates the service
	   * call and interval clips, so a repeated broadcast at the same percent stays silent.
	   */
	  int lastPercent;
	  
	  /**
	   * Static, so the plug state is shared by every receiver instance in the process; connect and
	   * disconnect clear each other, so each event is announced once per transition.
	   */
	  static boolean connectAnnounced;	  
	  static boolean disconnectAnnounced;	 	  
	  
	  /**
	   * The shown code only passes multiples of 5 (percents that passed a % interval check with
	   * interval 5, 10 or 20). These take the first branch and come back unchanged, so 70 looks up
	   * bt_70.
	   */
	  private int roundPercent(int orig) {
		  
		  int result;
		  if (orig % 5 == 0) result = orig;
		  else {
			  int dividedBy5 = orig / 5;
			  
			  if (dividedBy5 < 3) {
				  result = orig - dividedBy5;				  
			  } else {
			  			  
				  result = orig + (5-dividedBy5);
			  }
		  }
		  
		  return result;
		  
	  }
	  
	  /**
	   * Exactly one of the ten decade overlays is made visible, chosen by the band (n-10, n] the
	   * percent falls in: 85 shows percent90 and 10 shows percent10, while 0 or anything over 100
	   * shows none. The charge icon follows chargingState, the text reads like "85%", and a tap
	   * opens MainActivity.
	   */
	  public static RemoteViews buildWidgetViews(Context context, int batteryPercent, boolean chargingState) {
		  
  		    RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
  		    	R.layout.widget_view);  		  	  		  
  		    
  		    int percentVis;
  		    int chargeVis;  		    
  		    
  		    remoteViews.setImageViewResource(R.id.battery_view, R.drawable.battery);  		    
  		  		  		  		    
			percentVis = (batteryPercent <= 100 && batteryPercent > 90) ? View.VISIBLE : View.INVISIBLE;
  		    remoteViews.setViewVisibility(R.id.percent100, percentVis);
  		  
			percentVis = (batteryPercent <= 90 && batteryPercent > 80) ? View.VISIBLE : View.INVISIBLE;
  		    remoteViews.setViewVisibility(R.id.percent90, percentVis);		    
  		  	
			percentVis = (batteryPercent <= 80 && batteryPercent > 70) ? View.VISIBLE : View.INVISIBLE;
  		    remoteViews.setViewVisibility(R.id.percent80, percentVis);		    
  		    
			percentVis = (batteryPercent <= 70 && batteryPercent > 60) ? View.VISIBLE : View.INVISIBLE;
  		    remoteViews.setViewVisibility(R.id.percent70, percentVis);

			percentVis = (batteryPercent <= 60 && batteryPercent > 50) ? View.VISIBLE : View.INVISIBLE;
  		    remoteViews.setViewVisibility(R.id.percent60, percentVis);  		  
			
			percentVis = (batteryPercent <= 50 && batteryPercent > 40) ? View.VISIBLE : View.INVISIBLE;
  		    remoteViews.setViewVisibility(R.id.percent50, percentVis);			  
			
			percentVis = (batteryPercent <= 40 && batteryPercent > 30) ? View.VISIBLE : View.INVISIBLE;
  		    remoteViews.setViewVisibility(R.id.percent40, percentVis);			  
			
			percentVis = (batteryPercent <= 30 && batteryPercent > 20) ? View.VISIBLE : View.INVISIBLE;
  		    remoteViews.setViewVisibility(R.id.percent30, percentVis);			  
			
			percentVis = (batteryPercent <= 20 && batteryPercent > 10) ? View.VISIBLE : View.INVISIBLE;
  		    remoteViews.setViewVisibility(R.id.percent20, percentVis);			  
			
			percentVis = (batteryPercent <= 10 && batteryPercent > 0) ? View.VISIBLE : View.INVISIBLE;
  		    remoteViews.setViewVisibility(R.id.percent10, percentVis);
  		    
  		    chargeVis = (chargingState ? View.VISIBLE : View.INVISIBLE);
  		    remoteViews.setViewVisibility(R.id.charge_view, chargeVis);  		    
  		    
  		    String percentString = String.valueOf(batteryPercent) + "%";  		    	  	  	  		  	  		  
  		  	remoteViews.setTextViewText(R.id.batterytext, percentString);
  		  	
  		    Intent clickIntent = new Intent(context, MainActivity.class);
  		    
  		    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, clickIntent, 0);
  		    remoteViews.setOnClickPendingIntent(R.id.widget_view, pendingIntent);  		    
  		    
  		  	return remoteViews;
	  }
	  
	  /**
	   * Plays only the clip at soundIndex and hands the same list to a SoundCompletionListener,
	   * which increments soundIndex and calls back here; the chain stops once the index reaches
	   * the list size. The list must hold Integer raw resource ids.
	   */
	  final void playSounds(Context context, List soundResources) {
	      player = MediaPlayer.create(context.getApplicationContext(),	    		  
	    		  (Integer)soundResources.get(soundIndex)
	              );
	      	      
	      player.start(); // no need to call prepare(); create() does that for you
	      player.setOnCompletionListener(new SoundCompletionListener(this, soundResources, context));
	  }	  
	  
	  /* 
	   * Returns if should announce the reminder call. 1 out of [freq] reminders are announced
	   */
	  public boolean shouldRemind(SharedPreferences prefs, String counterPrefName, int freq) {
		   
		  // The counter starts at 1 and is stored incremented on every call, so with freq 4
		  // successive calls return true at 1, 4, 8, 12. Each call uses up a count, so callers
		  // invoke this only when the event applies.
		  int counter = prefs.getInt(counterPrefName, 1);
		  //increment reminder counter	  
		  SharedPreferences.Editor prefsEditor = prefs.edit();
		  prefsEditor.putInt(counterPrefName, counter + 1);
		  prefsEditor.commit();
		   
	      //remind on the first call and then every [freq]th time
	      return ((counter == 1) || (counter % freq == 0));
	      
	  }
	  
	  @Override
	  public void onReceive(Context context, Intent intent) {
	    // Get the current battery level
	    
	    SharedPreferences prefs = context.getApplicationContext().
	    	      getSharedPreferences(context.getPackageName() + "_PREF",
	    	      Context.MODE_PRIVATE);
	      
	    // This editor gathers PLUG_TYPE, DISCON_ANN and the reminder resets; shouldRemind commits
	    // its counters through editors of its own.
	    SharedPreferences.Editor prefsEditor = prefs.edit();
	    	    
	    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	    int max = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	    
	    // Level scaled to the reported maximum and capped at 100; for example, level 45 of scale
	    // 50 gives 90.
	    final int batteryPercent = Math.min(level * 100 / max, 100);
	    
	    //2 = charging, 5 = full    
	    int statusCode = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);    
	    
	    //2 = USB, 1 = AC
	    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
	    
	    // A full battery counts as charging, so a plugged-in full battery stays in the charging
	    // branch, where the full announcement is made.
	    boolean isCharging = (statusCode == BatteryManager.BATTERY_STATUS_CHARGING ||
	        statusCode == BatteryManager.BATTERY_STATUS_FULL);
	    
	    boolean isUSB = (plugged == BatteryManager.BATTERY_PLUGGED_USB);
	    boolean isAC = (plugged == BatteryManager.BATTERY_PLUGGED_AC);
	    
	    //update the UI
	    MainActivity.updateBatteryViews();
	    
	    Intent serviceIntent = new Intent(context.getApplicationContext(),	  
	    			MonitorService.class);	    
	    	    
	    serviceIntent.putExtra("SOURCE", "FROM_BROADCASTER");
	    // The service is started only when the percent differs from lastPercent; from Android O on
	    // it has to be started as a foreground service.
	    serviceIntent.putExtra("BATT_PCT", batteryPercent);
	    
	    //call the service with the intent extras of battery percent

	    if (lastPercent != batteryPercent) {				
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(serviceIntent);			
			} else {
				context.startService(serviceIntent);
			}
	    }
	    
  		RemoteViews widgetViews = buildWidgetViews(context, batteryPercent, isCharging);
	    
	    // Every widget instance gets the same views in a single update.
	    int allWidgetIds[] = BatteryWidgetProvider.getWidgetIds(context);
				
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(allWidgetIds, widgetViews);
	    
	    // read the announcement preferences here
	    boolean usbConnectAnnounce = prefs.getBoolean("USB_CONN_ANN", true);
	    boolean acConnectAnnounce = prefs.getBoolean("AC_CONN_ANN", true);
	    boolean btLowAnnounce = prefs.getBoolean("LOW_BT_ANN", true);
	    boolean btFullAnnounce = prefs.getBoolean("FULL_BT_ANN", true);
	    
	    // ANN_FREQ codes come from FrequencyChangeListener: 1, 2 and 3 map to 5, 10 and 20 percent
	    // steps, 4 turns interval clips off, and any other value falls back to 5.
	    int freq = prefs.getInt("ANN_FREQ", 1);
	    
	    int interval = 5;
	    
	    if (freq == 1) {
	    	interval = 5;
	    }    
	    else if (freq == 2) {
	    	interval = 10;
	    }    
	    else if (freq == 3) {
	    	interval = 20;
	    }
	    
	    //freq 4 means no interval announcements
	    boolean announceInterval = (freq != 4);  
	    
	    //store android sound resource ids in this collection
	    List sounds = new ArrayList();
	    
	    // The first charging broadcast after the flag was cleared picks the USB or AC clip, if
	    // that toggle is on, and stores the type in PLUG_TYPE for the matching unplug clip. The
	    // flags flip even when no clip was added, for example with another plug type or a disabled
	    // toggle.
	    if (isCharging) {	      
	      if (!connectAnnounced) {	    	  
	          if (isUSB && usbConnectAnnounce) {	        	  
	        	  sounds.add(context.getApplicationContext().getResources().getIdentifier(
	    	      		"en" + "_" + "usb_connected", "raw", 
	      		    	      context.getApplicationContext().getPackageName()));
	        	  prefsEditor.putString("PLUG_TYPE", "USB");	        	  
	        	  
	          } else if (isAC && acConnectAnnounce) {	        	  
	        	  sounds.add(context.getApplicationContext().getResources().getIdentifier(
	    	      		"en" + "_" + "charger_connected", "raw", 
	      		    	      context.getApplicationContext().getPackageName()));
	        	  prefsEditor.putString("PLUG_TYPE", "AC");
	        	  
	          }
	          connectAnnounced = true;
	          disconnectAnnounced = false;
	          prefsEditor.putBoolean("DISCON_ANN", disconnectAnnounced);	          
	      } else {

	    	  // Interval clips play only on later charging broadcasts, not the connect one. For
	    	  // example, interval 10 at a new 70 percent queues battery_level then bt_70; 0 is
	    	  // excluded because it is a multiple of every interval.
	    	  if ((announceInterval)&&(lastPercent != batteryPercent)&&(batteryPercent != 0)&&
	    			  (batteryPercent % interval == 0)) {
	    		  sounds.add(context.getApplicationContext().getResources().getIdentifier(
	    	      		"en" + "_" + "battery_level", "raw", 
	      		    	      context.getApplicationContext().getPackageName()));
	    		  sounds.add(context.getApplicationContext().getResources().getIdentifier(
	    	      		"en" + "_" + "bt_" + roundPercent(batteryPercent), "raw", 
	      		    	      context.getApplicationContext().getPackageName()));	    		  
	    	  }

	    	  // Because of short-circuiting, FULL_REMINDER advances only at 100 percent with the
	    	  // toggle on, and the clip plays on the 1st, 4th, 8th and later such broadcasts.
	    	  if ((btFullAnnounce) && (batteryPercent == 100)&&
	    			  shouldRemind(prefs, "FULL_REMINDER", 4)) {
	    		  sounds.add(context.getApplicationContext().getResources().getIdentifier(
	    	      		"en" + "_" + "battery_full", "raw", 
	      		    	      context.getApplicationContext().getPackageName()));	    		  
	    	  }	    	  
	      }
	      // Charging restarts the low and critical reminder cycles, so the next discharge
	      // announces them on its first qualifying broadcast.
	      prefsEditor.putInt("LOW_REMINDER", 1);
	      prefsEditor.putInt("CRIT_REMINDER", 1);
	      prefsEditor.commit();
	      
	    } else {
	    	    	
	      // DISCON_ANN is false only after a connect was handled, so this branch runs once per
	      // unplug; the default true keeps a fresh install from announcing a disconnect it never
	      // saw connected.
	      if (!prefs.getBoolean("DISCON_ANN", true)) {
	    	  
	    	// Falls back to USB when no plug type was stored.
	    	String connType = prefs.getString("PLUG_TYPE", "USB"); 
	        if (connType.equals("USB") && usbConnectAnnounce) {	        	
	        	sounds.add(context.getApplicationContext().getResources().getIdentifier(
	    	      		"en" + "_" + "usb_disconnected", "raw", 
	      		    	      context.getApplicationContext().getPackageName()));
	      } else if (connType.equals("AC") && acConnectAnnounce) {	  
	    	  sounds.add(context.getApplicationContext().getResources().getIdentifier(
	    	      		"en" + "_" + "charger_disconnected", "raw", 
	      		    	      context.getApplicationContext().getPackageName()));	    	
	      }
	      disconnectAnnounced = true;
	      connectAnnounced = false;
	      prefsEditor.putBoolean("DISCON_ANN", disconnectAnnounced);
	    } else {

	    	if ((announceInterval)&&(lastPercent != batteryPercent)&&(batteryPercent != 0)&&
	    			  (batteryPercent % interval == 0)) {
	    		  sounds.add(context.getApplicationContext().getResources().getIdentifier(
	    	      		"en" + "_" + "battery_level", "raw", 
	      		    	      context.getApplicationContext().getPackageName()));	    		  
	    		  sounds.add(context.getApplicationContext().getResources().getIdentifier(
	    	      		"en" + "_" + "bt_" + roundPercent(batteryPercent), "raw", 
	      		    	      context.getApplicationContext().getPackageName()));
	    	}

	    	// The low window is 4 to 15 percent inclusive, and LOW_REMINDER with freq 10 plays the
	    	// clip on the 1st, 10th, 20th and later discharging broadcasts in it. This check
	    	// follows the interval check, so at 10 or 15 both the level clips and the low clip can
	    	// be queued.
	    	if ((btLowAnnounce) && 
	    		((batteryPercent >= 4) && (batteryPercent <= 15))) {	    		
	    		
		    	if (shouldRemind(prefs, "LOW_REMINDER", 10))	
		    		sounds.add(context.getApplicationContext().getResources().getIdentifier(
		  	      		  "en" + "_" + "battery_low", "raw", 
		  		    	      context.getApplicationContext().getPackageName()));
	    	}

	    	// At 3 percent or below, CRIT_REMINDER (freq 4) gates a pair: the bt_critical raw
	    	// resource first, then the spoken critical clip.
	    	if ((btLowAnnounce) && (batteryPercent <= 3) &&
	    			shouldRemind(prefs, "CRIT_REMINDER", 4)) {
		    	sounds.add(R.raw.bt_critical);
		    	sounds.add(context.getApplicationContext().getResources().getIdentifier(
	      		    	"en" + "_" + "battery_critical", "raw", 
	      		    	      context.getApplicationContext().getPackageName()));	    		  
	    	}
	    }	      
	      // Persists DISCON_ANN for both unplugged branches.
	      prefsEditor.commit();
	    }	
	    
	    // Updated before playback so the next broadcast compares against this percent.
	    lastPercent = batteryPercent;	  
	    
	    // Nothing plays when no clip was queued; otherwise playback starts from the first id.
	    if (!sounds.isEmpty()) {
	    	soundIndex = 0;
	    	playSounds(context, sounds);
	    }	      
	  }	 
	  
	}
