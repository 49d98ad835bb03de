// Stand-in for the Smaato SOMA SDK's base ad view.
package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

public class BaseView extends FrameLayout {
	public BaseView(Context context) {
		super(context);
	}
}
