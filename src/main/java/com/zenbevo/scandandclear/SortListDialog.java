/*
 * Offers four sort orders and reports the chosen one through SortListener. initDialog marks the
 * current order by clearing its button's background, and onClick passes a different order's code
 * to sortType and closes the dialog.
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

public class SortListDialog extends Dialog implements View.OnClickListener {

	SortListener sortListener;
	/**
	 * Code of the order in effect: 1 size descending, 2 size ascending, 3 time descending, 4 time
	 * ascending, going by the buttons they pair with; any other value marks no button.
	 */
	int nowType;
	
	public SortListDialog(Context context) {
		super(context);
	}
	
	LayoutInflater inflater;
	
	Button btnSort_size_descend;
	Button btnSort_size_ascend;
	Button btnSort_time_descend;
	Button btnSort_time_ascend;
	
	public void  initDialog(SortListener sortListener,int nowType){
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 View view=getLayoutInflater().inflate(R.layout.sort_list, null);
		 this.sortListener=sortListener;
		 this.nowType=nowType;
		 btnSort_size_descend=view.findViewById(R.id.btnSort_size_descend);
		 btnSort_size_descend.setOnClickListener(this);
		 btnSort_size_ascend=view.findViewById(R.id.btnSort_size_ascend);
		 btnSort_size_ascend.setOnClickListener(this);
		 btnSort_time_descend=view.findViewById(R.id.btnSort_time_descend);
		 btnSort_time_descend.setOnClickListener(this);
		 btnSort_time_ascend=view.findViewById(R.id.btnSort_time_ascend);
		 btnSort_time_ascend.setOnClickListener(this);
		 
		 switch (nowType) {
		case 1:
			btnSort_size_descend.setBackgroundResource(0);
			break;
		case 2:
			btnSort_size_ascend.setBackgroundResource(0);
			break;
		case 3:
			btnSort_time_descend.setBackgroundResource(0);
			break;
		case 4:
			btnSort_time_ascend.setBackgroundResource(0);
			break;
		}
		 
		 setContentView(view);
		 show();
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSort_size_descend:
			// Choosing the order already in effect does nothing and leaves the dialog open, so
			// sortType is never called with nowType.
			if(nowType!=1){
				sortListener.sortType(1);
				this.cancel();
			}
			break;
		case R.id.btnSort_size_ascend:
			if(nowType!=2){
				sortListener.sortType(2);
				this.cancel();
			}
			break;
		case R.id.btnSort_time_descend:
			if(nowType!=3){
				sortListener.sortType(3);
				this.cancel();
			}
			break;
		case R.id.btnSort_time_ascend:
			if(nowType!=4){
				sortListener.sortType(4);
				this.cancel();
			}
			break;
		}
	}
	
	/**
	 * Implemented by the caller; from this dialog, sortType only receives the codes 1 to 4.
	 */
	public interface SortListener {
		public void sortType(int type);
		public void deleteOpenFolder();
	}
}
