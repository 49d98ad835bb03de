/*
 * Shows a swipeable series of five help pictures with a row of five indicator views beneath, and
 * closes on the back arrow. The pager gets its pages from the inner adapter, which builds one
 * fragment for each drawable in the image array. Each page change calls selectPage, which fills
 * only the indicator for the new position. The lock helper is called from onStart and onPause.
 */
package nws.hide.photo.media.gallery.picture.app.lock;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AskPassUtil;
import app.core.TypefaceCache;
import app.core.HelpImageFragment;

import nws.hide.photo.media.gallery.picture.app.lock.views.SelectionView;

public class HelpActivity extends FragmentActivity 
{
	private int[] helpImages;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		Typeface typeface = TypefaceCache.getTypeface(this);
		((TextView)findViewById(R.id.heading_textview)).setTypeface(typeface);
		
		// The array's order is the page order, and its length of five is the page count. Indexes 0
		// to 4 pair with indicators 1 to 5 in selectPage.
		helpImages = new int[] {R.drawable.help_0, R.drawable.help_1, R.drawable.help_2, R.drawable.help_3, R.drawable.help_4};
		
		final ViewPager viewPager = (ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(new HelpPagerAdapter(getSupportFragmentManager()));
		viewPager.setCurrentItem(0);
		
		// The listener is attached only after setCurrentItem, so the first page's indicator has to
		// be filled here by hand.
		selectPage(0);
		 
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() 
		{
			@Override
			public void onPageScrollStateChanged(int state) 
			{
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{
				
			}
			
			@Override
			public void onPageSelected(int position) 
			{
				selectPage(position);				
			}
		});
		
		((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View view) 
			{
				finish();
			}
		});
	}
	
	class HelpPagerAdapter extends FragmentStatePagerAdapter
	{
		public HelpPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position) 
		{
			// A new fragment is built for every request, because the state adapter can destroy
			// off-screen pages and ask for them again later.
			return new HelpImageFragment(helpImages[position]);
		}

		@Override
		public int getCount() 
		{
			return helpImages.length;
		}
		
		@Override
		public int getItemPosition(Object object) 
		{
			// POSITION_NONE marks every existing page as stale, so any data change rebuilds the
			// pages instead of keeping the old fragments.
			return POSITION_NONE;
		}
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		AskPassUtil.onStart(this);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		AskPassUtil.startHomeButtonService(this);
	}
	
	/**
	 * Clears all five indicators and then fills the one for the position. A position outside 0 to
	 * 4 leaves all of them empty, so adding an image also needs a new indicator and case.
	 */
	private void selectPage(int position)
	{
		((SelectionView)findViewById(R.id.selectionView1)).setFilled(false);
		((SelectionView)findViewById(R.id.selectionView2)).setFilled(false);
		((SelectionView)findViewById(R.id.selectionView3)).setFilled(false);
		((SelectionView)findViewById(R.id.selectionView4)).setFilled(false);
		((SelectionView)findViewById(R.id.selectionView5)).setFilled(false);
		
		switch(position)
		{
		case 0:
			((SelectionView)findViewById(R.id.selectionView1)).setFilled(true);
			break;
		case 1:
			((SelectionView)findViewById(R.id.selectionView2)).setFilled(true);
			break;
		case 2:
			((SelectionView)findViewById(R.id.selectionView3)).setFilled(true);
			break;
		case 3:
			((SelectionView)findViewById(R.id.selectionView4)).setFilled(true);
			break;
		case 4:
			((SelectionView)findViewById(R.id.selectionView5)).setFilled(true);
			break;
		}
	}
}
