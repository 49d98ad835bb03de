/*
 * Builds a sliding side menu attached to an activity and sizes it as a fraction of the screen
 * width. The constructor stores the settings and calls initMenu, which attaches the menu and then
 * sets its width. updateBehindWidth can be called again with a new configuration to resize it. The
 * context must be an Activity, since it is cast.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SideMenu{

	private SlidingMenu menu;
	private Context context;
	private int menuResId;
	private float portraitWidthRatio;
	private float landscapeWidthRatio;
	
	public SideMenu(Context  context, int menuResId, float portraitWidthRatio, float landscapeWidthRatio, int position){
		this.context = context;
		this.menuResId = menuResId;
		this.portraitWidthRatio = portraitWidthRatio;
		this.landscapeWidthRatio = landscapeWidthRatio;
		// sliding menu mode: 1 for position 0, otherwise 0
		if(position == 0){
			initMenu(1);
		}else{
			initMenu(0);
		}
	}
	
	private void initMenu(int direction) {
		menu = new SlidingMenu(context);
		menu.clearAnimation();
		menu.setMode(direction);
		menu.setTouchModeAbove(0);
		// The cast throws ClassCastException if the context is not an Activity.
		menu.attachToActivity((Activity) context, 1);
		menu.setMenu(menuResId);
		menu.setVisibility(View.VISIBLE);
		menu.setClickable(true);
		// The width is set last, once menu exists, so the null guard in updateBehindWidth passes.
		updateBehindWidth(context.getResources().getConfiguration());
	}
	
	public void setTouchEnabled(boolean val){
		menu.toggle(val);
	}
	
	public boolean isMenuOpen(){
		return menu.isMenuShowing();
	}
	
	public void updateBehindWidth(Configuration configuration){
		if(menu != null){
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Example: 1080 px wide screen and ratio 0.8 give 864 px; the int cast truncates.
			int portraitWidth = (int) (dm.widthPixels * portraitWidthRatio);
			int landscapeWidth = (int) (dm.widthPixels * landscapeWidthRatio);
			// Any orientation other than portrait uses the landscape ratio.
			if(configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
				menu.setBehindWidth(portraitWidth);
			}else{
				menu.setBehindWidth(landscapeWidth);
			}
		}
	}
	
}
