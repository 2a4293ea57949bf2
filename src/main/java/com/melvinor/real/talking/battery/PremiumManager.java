/*
 * Wraps the in-app billing helper. The constructor stores the activity in a static field and,
 * except on Amazon installs, starts billing setup; the setup listener queries the inventory, which
 * unlocks premium or consumes donations. The three listeners are built with this manager and call
 * back into billing, consumeListener and unlockPremium, so billing is null-checked wherever setup
 * may have failed.
 */
package com.melvinor.real.talking.battery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.melvinor.billing.BillingHandler;
import com.melvinor.billing.OnConsumeFinishedListener;
import com.melvinor.billing.OnPurchaseFinishedListener;
import com.melvinor.billing.OnQueryInventoryFinishedListener;

/*
 * Utility class to handle billing and confirmation
 */
public class PremiumManager {
	
	/**
	 * Static so the listeners and isAmazonStore can reach it; the most recently constructed
	 * manager's activity is the one used.
	 */
	static Activity activity;
	private boolean premium;
	
	/**
	 * Stays null on Amazon installs or when the BillingHandler constructor throws; the billing
	 * listeners return early when it is null.
	 */
	BillingHandler billing;
	private Menu menu;
	
	OnPurchaseFinishedListener purchaseListener = 
			new PremiumPurchaseListener(this);
	
	OnQueryInventoryFinishedListener inventoryListener = 
			new InventoryListener(this);
	
	OnConsumeFinishedListener consumeListener = 
			new DonationConsumeListener(this);	
	
	/**
	 * Without a listener the snackbar is a short plain message. With one it stays until tapped and
	 * shows a bold yellow action, labelled "OK" when actionLabel is null or empty, and
	 * SnackbarClickListener dismisses it before calling the listener.
	 */
	public static void showSnackbar(Activity activity, String message, 
			int bgColor, int fgColor,
			String actionLabel, View.OnClickListener listener) {
		
	    Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message,
	            Snackbar.LENGTH_SHORT);
	    View sbView = snackbar.getView();
	    sbView.setBackgroundColor(bgColor);
	    TextView tv = sbView.findViewById(R.id.snackbar_text);
	    tv.setTextColor(fgColor);
	    
	    if (listener != null) {
	    	
	    	//Text display on the button
	    	if (actionLabel == null || actionLabel.equals("")) actionLabel = "OK";
	    	
	    	TextView tv2 = snackbar.getView().findViewById(
	    			R.id.snackbar_action);
	    	tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
	    	//button on the right indefinite time
	    	
	    	snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
	    	snackbar.setActionTextColor(Color.YELLOW);
	    	
	    	snackbar.setAction(actionLabel, new SnackbarClickListener(snackbar, listener));
	    }
	    
	    
	    snackbar.show();
	}	
	
	public PremiumManager(Activity act, String base64Key) {
			
		// Must be set before isAmazonStore runs, because that method reads the static field.
		activity = act;
		if (!isAmazonStore()) {
	        //init billing
	        try {
				billing = new BillingHandler(activity, base64Key);
				
		        billing.startSetup(new SetupFinishedListener(this));
		        
			} catch (Exception e) {				
			}
		}
        
	}
		
    void showNotice(String val) {
    	
		new com.b.a.k(activity)
		.a(val)
		.a(Color.WHITE)
		.b(Color.parseColor("#865aff"))
		.d(0)
		.c(R.drawable.icon_dark_info)
		.a();    	
    }
	
	/**
	 * Compares the installer package recorded for this app; a null installer gives false.
	 */
	public static boolean isAmazonStore() {		
		
		String installer = activity.getPackageManager().getInstallerPackageName(activity.getPackageName());
		
		return (installer != null) && (installer.equals("com.amazon.venezia"));
		
	}
	
	/**
	 * Hides the ad view and, only if setMenu was called and the item exists, the buy menu item. It
	 * then stores IS_PREMIUM in the same "<package>_PREF" file the receiver reads.
	 */
	final void unlockPremium() {
		
		this.premium = true;
		//disable ads
        activity.findViewById(R.id.adView).setVisibility(View.GONE);
        
        if ((menu != null) && menu.findItem(R.id.action_buy) != null) menu.findItem(R.id.action_buy).setVisible(false);
        
    	SharedPreferences prefs = activity.getSharedPreferences(activity.getPackageName() + "_PREF", 
 	    		Context.MODE_PRIVATE);		
 	
    	SharedPreferences.Editor prefsEditor = prefs.edit();
    	prefsEditor.putBoolean("IS_PREMIUM", premium);
    	prefsEditor.commit();
		    		
	}
	
	public void setMenu(Menu menu) {
		this.menu = menu;
	}	
	
	public BillingHandler getBilling() {
		return billing;
	}
	
	/**
	 * Starts the purchase flow with request code 10001 and payload PREMIUM_BUY; any exception,
	 * including one from a null billing, is turned into a try-later notice.
	 */
	public void purchasePremium() {		
		
		try {	        
	        billing.launchPurchaseFlow(activity, "com.melvinor.premium","inapp",10001, 
	            	purchaseListener,"PREMIUM_BUY"); 
	    } catch(Exception e) {	    	
	        showNotice("Please try later");
	    }
	}
		
}
