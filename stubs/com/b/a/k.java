// Small working replacement for the notice builder that the app calls as com.b.a.k (nothing serves it):
// a(String) the text, a(int) its colour, b(int) the background, c(int) an icon, d(int) how long it shows
// (a Toast duration), and a() shows it as a toast with a view of its own.
package com.b.a;

import android.app.Activity;
import android.widget.TextView;
import android.widget.Toast;

public class k {

	private final Activity activity;
	private final TextView view;
	private int duration;

	public k(Activity activity) {
		this.activity = activity;
		view = new TextView(activity);
		view.setPadding(24, 24, 24, 24);
		view.setCompoundDrawablePadding(24);
	}

	public k a(String text) {
		view.setText(text);
		return this;
	}

	public k a(int color) {
		view.setTextColor(color);
		return this;
	}

	public k b(int color) {
		view.setBackgroundColor(color);
		return this;
	}

	public k c(int icon) {
		view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
		return this;
	}

	public k d(int duration) {
		this.duration = duration;
		return this;
	}

	public void a() {
		Toast toast = new Toast(activity);
		toast.setView(view);
		toast.setDuration(duration);
		toast.show();
	}
}
