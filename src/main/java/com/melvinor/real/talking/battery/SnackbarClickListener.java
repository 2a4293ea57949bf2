/*
 * Wraps a snackbar action so the snackbar is dismissed first and the caller's listener then runs
 * with the same view.
 */
package com.melvinor.real.talking.battery;

import android.support.design.widget.Snackbar;
import android.view.View;

class SnackbarClickListener implements View.OnClickListener {	
	
	private final Snackbar snackbar;
	private final View.OnClickListener listener;
	
	SnackbarClickListener(Snackbar snackbar, View.OnClickListener listener) {
		
		this.snackbar = snackbar;
		this.listener = listener;
		
	}
	@Override
	public void onClick(View view) {
	    this.snackbar.dismiss();
	    this.listener.onClick(view);
	}	
	
}
