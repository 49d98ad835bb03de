/*
 * Shows a purchase offer for feature packs and records bought packs in LockPreferences. The sku
 * arrives as an intent extra; showPackDetails fills the heading, text and image for the three
 * single packs, and "buyall" swaps to a layout listing every option. Each click maps to a sku for
 * startPurchase, which goes through BillingHelper; results come back through the PurchaseListener
 * callbacks and onActivityResult, and a granted pack closes the screen. A static flag blocks a
 * second purchase until success or cancel clears it, and BillingHelper is paused, resumed and
 * released with the activity lifecycle.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.BillingHelper;
import app.core.LockPreferences;
import app.core.PurchaseDialogs;
import app.core.PurchaseListener;

public class InAppActivity extends Activity implements View.OnClickListener, PurchaseListener {
	
	private String packSku;
	/**
	 * Static, so it is shared by every instance and outlives this one; it is cleared only in
	 * onPurchaseSuccess and onPurchaseCancelled.
	 */
	private static boolean purchaseInProgress;
	
	private LockPreferences lockSettings;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no title bar
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // transparent background
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
        // set layout
        setContentView(R.layout.activity_in_app);
        PurchaseDialogs.showOptions(this, this);
        // get pack sku id
        packSku = getIntent().getStringExtra("EXTRA_PACK_SKU_ID");
        if (packSku != null) {
            showPackDetails(packSku);
        }
        
        // Must exist before any purchase callback, since grantPack writes through it.
        lockSettings = new LockPreferences(this);
        
        findViewById(R.id.layout_fullpack_textview).setOnClickListener(this);
        findViewById(R.id.layout_pack_textview).setOnClickListener(this);
        
        // For "buyall" the first layout is replaced by the full one, and its four option rows get
        // this activity as click listener.
        if("buyall".equals(packSku)) {
	        setContentView(R.layout.activity_in_app_full);
	        ((LinearLayout)findViewById(R.id.applock_layout)).setOnClickListener(this);
			((LinearLayout)findViewById(R.id.slide_show_layout)).setOnClickListener(this);
			((LinearLayout)findViewById(R.id.stealth_mode_layout)).setOnClickListener(this);
			((LinearLayout)findViewById(R.id.full_version_layout)).setOnClickListener(this);
		}
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        BillingHelper.pause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillingHelper.resume(this);
    }
    
    @Override
    public void onClick(View view) {
    	// Maps each clicked view to a sku; the pack row uses the sku from the intent, while the
    	// full-pack row and the full-version option both buy "buyall".
    	switch (view.getId()){
        case R.id.layout_pack_textview:
        	startPurchase(packSku);
        	break;
        case R.id.layout_fullpack_textview:
        	startPurchase("buyall");
        	break;
        case R.id.applock_layout:
        	startPurchase("applock");
        	break;
        case R.id.slide_show_layout:
        	startPurchase("slideshow");
        	break;
        case R.id.stealth_mode_layout:
        	startPurchase("stealthmode");
        	break;
        case R.id.full_version_layout:
        	startPurchase("buyall");
        	break;
        }
    }

    /** Starts the purchase flow for the given pack */
    public void startPurchase(String sku) {
        // A second tap while a purchase is open is ignored.
        if (purchaseInProgress) {
            return;
        }
        purchaseInProgress = true;
        // Any exception from the billing call is shown as a toast instead of crashing the screen.
        try {
            BillingHelper.getInstance().purchase(this, this, sku);
        } catch (Exception e) {
            Toast.makeText(this, "There is Some Problem..Please try After Some Times..",
                    Toast.LENGTH_SHORT).show();
        }
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }

    /**
     * Only "applock", "stealthmode" and "slideshow" change the views; any other sku leaves the
     * layout's own contents.
     */
    private void showPackDetails(String sku) {
        if (sku.equals("applock")) {
            ((TextView) findViewById(R.id.pack_head_textview)).setText("App Lock");
            ((TextView) findViewById(R.id.pack_subtext)).setText(
                    "Get full featured lock on all application, at just:");
            ((ImageView) findViewById(R.id.pack_imageview)).setImageResource(
                    R.drawable.dialog_applock_pack);
        } else if (sku.equals("stealthmode")) {
            ((TextView) findViewById(R.id.pack_head_textview)).setText("Stealth Mode");
            ((TextView) findViewById(R.id.pack_subtext)).setText(
                    "Enable 100% privacy by hiding media lock icon for all time, at just:");
            ((ImageView) findViewById(R.id.pack_imageview)).setImageResource(
                    R.drawable.dialog_dialer_pack);
        } else if (sku.equals("slideshow")) {
            ((TextView) findViewById(R.id.pack_head_textview)).setText("Slide Show");
            ((TextView) findViewById(R.id.pack_subtext)).setText(
                    "Enable slide show for unlimited pictures, at just:");
            ((ImageView) findViewById(R.id.pack_imageview)).setImageResource(
                    R.drawable.dialog_slide_pack);
        }
    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleResult returns true when it consumed the result, and only other results reach the
        // default handling.
        if (BillingHelper.handleResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// release billing service
        BillingHelper.release();
        
	}

	@Override
	public void onBillingReady() {

	}

	@Override
	public void onPurchaseSuccess(String[] skuId, boolean refreshView) {
		// The flag is cleared before the sku check, so an empty or null result still allows a new
		// purchase.
		purchaseInProgress = false;
		if (skuId == null || skuId.length < 1) {
			return;
		}
		// Each non-null sku is granted in turn; null entries are skipped.
		for (String id : skuId) {
			if (id != null)
				grantPack(id);
		}
	}

	@Override
	public void onPurchaseError(String error) {
		
	}

	/** Granted app pack, to unlock those features */
    public void grantPack(String sku) {
        if (sku.equals("buyall")) {
        	lockSettings.setInappFullPack(true);
        	lockSettings.setInappAppLockPack(true);
        	lockSettings.setInappDialerPack(true);
        	lockSettings.setInappSlideShowPack(true);
        	lockSettings.setInappRemoveAds(true);
        } else if (sku.equals("applock")) {
        	lockSettings.setInappAppLockPack(true);
        	lockSettings.setInappRemoveAds(true);
        }else if (sku.equals("stealthmode")) {
        	lockSettings.setInappDialerPack(true);
        	lockSettings.setInappRemoveAds(true);
        }else if (sku.equals("slideshow")) {
        	lockSettings.setInappSlideShowPack(true);
        	lockSettings.setInappRemoveAds(true);
        }
        finish();
    }

	@Override
	public void onPurchaseCancelled(String error) {
		// Clearing the flag lets the user start another purchase after backing out of this one.
		purchaseInProgress = false;
	}
    
}
