/*
 * Shows a title-less help dialog with a transparent window background, built from the help_view
 * layout, whose cancel button dismisses it; callers construct it and then call initDialog to
 * inflate and show it.
 */
package com.zenbevo.scandandclear;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class HelpDialog extends Dialog{
	
	Button btnHelpCancel;
	LayoutInflater inflater;
	Context context;
	
	public HelpDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public void initDialog(){
		
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = getLayoutInflater().inflate(R.layout.help_view, null);
		btnHelpCancel = view.findViewById(R.id.btnHelpCancel);
		btnHelpCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpDialog.this.cancel();
			}
		});
		this.setContentView(view);
		this.show();
	}
}
