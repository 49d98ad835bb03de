package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import nws.hide.photo.media.gallery.picture.app.lock.R;

/**
 * One help page showing a drawable. The id is kept in the arguments so a re-created instance
 * (no-argument constructor) shows the same page.
 */
public class HelpImageFragment extends Fragment {

	public HelpImageFragment() {
	}

	public HelpImageFragment(int drawableRes) {
		Bundle args = new Bundle();
		args.putInt("drawable", drawableRes);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.help_fragment, container, false);
		((ImageView) view.findViewById(R.id.imageview)).setImageResource(getArguments().getInt("drawable"));
		return view;
	}
}
