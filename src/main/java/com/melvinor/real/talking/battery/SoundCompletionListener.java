/*
 * Drives the receiver's clip chain: each finished player is released, and the next clip in the
 * shared list is started until soundIndex reaches the list size.
 */
package com.melvinor.real.talking.battery;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.List;

class SoundCompletionListener implements MediaPlayer.OnCompletionListener {

	private final List sounds; //mutable reference to a collection
	private final Context context;
	final BatteryReceiver receiver;
	
	SoundCompletionListener(BatteryReceiver receiver, List sounds, Context context) {
		this.receiver = receiver;
		this.sounds = sounds;
		this.context = context;		
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {		
		// The index is incremented before the size check, so a two-clip list plays indices 0 and 1
		// and stops at 2.
		receiver.soundIndex++;
	      player.release();
	      if (receiver.soundIndex < sounds.size()) {
	    	  receiver.playSounds(context, sounds);        
	      }
		}


}
