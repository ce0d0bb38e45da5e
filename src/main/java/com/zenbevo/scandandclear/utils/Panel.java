package com.zenbevo.scandandclear.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel that the main layout holds at R.id.panel.
 */
public class Panel extends LinearLayout {
	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
