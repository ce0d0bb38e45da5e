// Stand-in for an ad SDK (AdView): a plain, empty layout view that shows no ads.
package com.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdViewLayout extends LinearLayout {
	AdViewInterface adViewInterface;

	public AdViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdViewInterface(AdViewInterface adViewInterface) {
		this.adViewInterface = adViewInterface;
	}
}
