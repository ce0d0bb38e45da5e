/*
 * Edits the scan settings held in a SettingData object through a dialog with a folder section, a
 * file section and shared options. initDialog inflates the layout, wires every clickable widget to
 * onClick and calls initSetting to copy settingData into the widgets before the dialog is shown.
 * isFolderLayout and the checkBoxScanTwo toggle decide which section is visible and which fields
 * saveSettingData reads back. The save button goes through saveSettingData, which writes into
 * settingData only when no lower limit exceeds its upper limit, and then persists through
 * settingData.saveSettingData. The restore button resets settingData and redraws the widgets with
 * initSetting.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zenbevo.scandandclear.pojo.SettingData;

public class SettingDialog extends Dialog implements View.OnClickListener {

	
	public SettingDialog(Context context) {
		super(context);
		this.context=context;
	}
	
	Context context;
	SettingData settingData;
	LayoutInflater inflater;
	
	/**
	 * True while the folder section is the one shown in single-section mode; it selects which
	 * fields saveSettingData reads and is stored back as lastIsFolderLayout.
	 */
	boolean isFolderLayout;
	
	LinearLayout scanFolderButton;
	TextView scanFolderText;
	
	LinearLayout scanFileButton;
	ToggleButton checkBoxScanTwo;
	
	LinearLayout scanFolderLayout;//扫描文件夹
	EditText extFolderMinNum;
	EditText extFolderMaxNum;
	ToggleButton checkBoxScanEmptyFolder;
	
	LinearLayout scanFileLayout;//扫描文件
	EditText extFileExtension;
	EditText extFileMinSize;
	EditText extFileMaxSize;
	ToggleButton checkBoxScanNotHaveExtension;
	
	ToggleButton checkBoxScanPointFile;
	
	RadioButton checkBoxIntelligenceScan;//是否智能扫描
	RadioButton checkBoxEntiretyScan;//是否整体扫描
	
	
	Button btnSaveSetting;
	Button btnRecoverSetting;
	Button btnHelp;
	Button btnReturn;
	
	/**
	 * Must run once before the dialog is used: the no-title feature has to be requested before
	 * setContentView, and initSetting runs before show so the widgets already hold settingData's
	 * values when the dialog appears.
	 */
	public void  initDialog(SettingData settingData){
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 View view=getLayoutInflater().inflate(R.layout.setting, null);
		 
		 this.settingData=settingData;
		 isFolderLayout=settingData.lastIsFolderLayout;//false:默认显示scanFileLayout
		 
		 scanFolderButton=view.findViewById(R.id.scanFolderButton);
		 scanFolderButton.setOnClickListener(this);
		 scanFolderText=view.findViewById(R.id.scanFolderText);
		 scanFileButton=view.findViewById(R.id.scanFileButton);
		 scanFileButton.setOnClickListener(this);
		 checkBoxScanTwo=view.findViewById(R.id.checkBoxScanTwo);
		 checkBoxScanTwo.setOnClickListener(this);
		 scanFolderLayout=view.findViewById(R.id.scanFolderLayout);//扫描文件夹
		 extFolderMinNum=view.findViewById(R.id.extFolderMinNum);
		 extFolderMaxNum=view.findViewById(R.id.extFolderMaxNum);
		 checkBoxScanEmptyFolder=view.findViewById(R.id.checkBoxScanEmptyFolder);
		 scanFileLayout=view.findViewById(R.id.scanFileLayout);//扫描文件
		 extFileExtension=view.findViewById(R.id.extFileExtension);
		 extFileMinSize=view.findViewById(R.id.extFileMinSize);
		 extFileMaxSize=view.findViewById(R.id.extFileMaxSize);
		 checkBoxScanNotHaveExtension=view.findViewById(R.id.checkBoxScanNotHaveExtension);
		 checkBoxScanPointFile=view.findViewById(R.id.checkBoxScanPointFile);
		 checkBoxIntelligenceScan=view.findViewById(R.id.checkBoxIntelligenceScan);//是否智能扫描
		 checkBoxEntiretyScan=view.findViewById(R.id.checkBoxEntiretyScan);//是否整体扫描
		 btnSaveSetting=view.findViewById(R.id.btnSaveSetting);
		 btnSaveSetting.setOnClickListener(this);
		 btnRecoverSetting=view.findViewById(R.id.btnRecoverSetting);
		 btnRecoverSetting.setOnClickListener(this);
		 btnHelp=view.findViewById(R.id.btnHelp);
		 btnHelp.setOnClickListener(this);
		 btnReturn=view.findViewById(R.id.btnReturn);
		 btnReturn.setOnClickListener(this);
		 
		 initSetting();
		 setContentView(view);
		 show();
		}
		
		public void  initSetting(){
			// Each stored value equal to its default (500, -1, 0, 0.05f) is shown as an empty
			// field, and saveSettingData turns an empty field back into that same default, so
			// defaults survive a round trip unchanged.
			if(settingData.folderMin!=500)
				 extFolderMinNum.setText(""+settingData.folderMin);
			 else
				 extFolderMinNum.setText("");
			 if(settingData.folderMax!=-1)
				 extFolderMaxNum.setText(""+settingData.folderMax);
			 else
				 extFolderMaxNum.setText("");
			 if(settingData.fileMin!=0)
				 extFileMinSize.setText(""+settingData.fileMin);
			 else
				 extFileMinSize.setText("");
			 if(settingData.fileMax!=0.05f)
				 extFileMaxSize.setText(""+settingData.fileMax);
			 else
				 extFileMaxSize.setText("");
			 
			 // With the toggle on, both sections are shown and the file tab is hidden; otherwise
			 // only the section chosen by isFolderLayout is shown and the other tab gets the
			 // highlight background.
			 if(!settingData.checkBoxScanTwo){
				 checkBoxScanTwo.setChecked(false);
				 scanFolderText.setText("扫描文件夹");
				 scanFileButton.setVisibility(View.VISIBLE);
				 
				 if(isFolderLayout){//显示扫描文件夹的情况下
					 scanFileLayout.setVisibility(View.GONE);
					 scanFolderLayout.setVisibility(View.VISIBLE);
					 scanFileButton.setBackgroundResource(R.drawable.shape_right);
					 scanFolderButton.setBackgroundResource(0);
				 }else{
					 scanFolderLayout.setVisibility(View.GONE);
					 scanFileLayout.setVisibility(View.VISIBLE);
					 scanFolderButton.setBackgroundResource(R.drawable.shape_left);
					 scanFileButton.setBackgroundResource(0);
				 }
			 }else{
				 checkBoxScanTwo.setChecked(true);
				 scanFolderText.setText("扫描设置");
				 scanFileButton.setVisibility(View.INVISIBLE);
				 scanFolderButton.setBackgroundResource(0);
				 scanFolderLayout.setVisibility(View.VISIBLE);
				 scanFileLayout.setVisibility(View.VISIBLE);
			 }
			
			if(!settingData.checkBoxScanEmptyFolder){
				checkBoxScanEmptyFolder.setChecked(false);
			}else{
				checkBoxScanEmptyFolder.setChecked(true);
			}
			
			if(!settingData.extFileExtension.equals("")){
				extFileExtension.setText(settingData.extFileExtension);
			}else{
				extFileExtension.setText("");
			}
			
			if(!settingData.checkBoxScanNotHaveExtension){
				checkBoxScanNotHaveExtension.setChecked(false);
			}else{
				checkBoxScanNotHaveExtension.setChecked(true);
			}
			
			if(!settingData.checkBoxScanPointFile){
				checkBoxScanPointFile.setChecked(false);
			}else{
				checkBoxScanPointFile.setChecked(true);
			}
			
			// The two radio buttons are always set as opposites, so exactly one scan mode is
			// checked.
			if(!settingData.isIntelligenceScan){
				checkBoxIntelligenceScan.setChecked(false);
				checkBoxEntiretyScan.setChecked(true);
			}else{
				checkBoxIntelligenceScan.setChecked(true);
				checkBoxEntiretyScan.setChecked(false);
			}
		}
	
	/**
	 * Returns false when a lower limit exceeds its upper limit, and the dialog stays open for
	 * correction. In single-section mode only the visible section's fields are read, and the
	 * hidden section's limits keep their stored values.
	 */
	public boolean saveSettingData(){
		// The limits are written only after both checks pass, so rejected limits never reach settingData.
		int folderMin=settingData.folderMin, folderMax=settingData.folderMax;
		float fileMin=settingData.fileMin, fileMax=settingData.fileMax;
		if(isFolderLayout||checkBoxScanTwo.isChecked()){
			// A count beyond the int range is read as Integer.MAX_VALUE.
			if(!extFolderMinNum.getText().toString().equals(""))
				folderMin=Double.valueOf(extFolderMinNum.getText().toString()).intValue();
			else
				folderMin=500;
			if(!extFolderMaxNum.getText().toString().equals(""))
				folderMax=Double.valueOf(extFolderMaxNum.getText().toString()).intValue();
			else
				folderMax=-1;
			// A maximum of -1 means no upper limit, so any minimum passes; a minimum of 10 with a
			// maximum of 5 fails.
			if(folderMin>folderMax&&folderMax!=-1){
				return false;
			}
			// Written before the file-range check, so in combined mode this flag is stored even
			// when that later check returns false.
			settingData.checkBoxScanEmptyFolder=checkBoxScanEmptyFolder.isChecked();
		}
		if(!isFolderLayout||checkBoxScanTwo.isChecked()){
			// A lone "." is treated as empty because Float.valueOf cannot parse it.
			if(!extFileMinSize.getText().toString().equals("")&&!extFileMinSize.getText().toString().equals("."))
				fileMin=Float.valueOf(extFileMinSize.getText().toString());
			else
				fileMin=0;
			if(!extFileMaxSize.getText().toString().equals("")&&!extFileMaxSize.getText().toString().equals("."))
				fileMax=Float.valueOf(extFileMaxSize.getText().toString());
			else
				fileMax=0.05f;
			// An empty maximum becomes 0.05, so a minimum of 2 fails here: 2 > 0.05 and 0.05 !=
			// -1.
			if(fileMin>fileMax&&fileMax!=-1){
				return false;
			}
			// Any text containing ".*" is stored as an empty extension string.
			settingData.extFileExtension=extFileExtension.getText().toString().contains(".*")?"":extFileExtension.getText().toString();
			settingData.checkBoxScanNotHaveExtension=checkBoxScanNotHaveExtension.isChecked();
		}
		settingData.folderMin=folderMin;
		settingData.folderMax=folderMax;
		settingData.fileMin=fileMin;
		settingData.fileMax=fileMax;
		settingData.checkBoxScanTwo=checkBoxScanTwo.isChecked();
		settingData.lastIsFolderLayout=isFolderLayout;
		settingData.checkBoxScanPointFile=checkBoxScanPointFile.isChecked();
		settingData.isIntelligenceScan=checkBoxIntelligenceScan.isChecked();
		return true;
	}
	
	/**
	 * Resets settingData to the same defaults that initSetting shows as empty fields and moves
	 * isFolderLayout to the folder section. Nothing is persisted here, so the caller must refresh
	 * the widgets with initSetting, and the user must still press save.
	 */
	public void RecoverSettingData(){
		settingData.checkBoxScanTwo=false;
		settingData.folderMin=500;
		settingData.folderMax=-1;
		settingData.checkBoxScanEmptyFolder=true;
		
		settingData.fileMin=0;
		settingData.fileMax=0.05f;
		settingData.extFileExtension="";
		settingData.checkBoxScanNotHaveExtension=true;
		
		settingData.checkBoxScanPointFile=true;
		settingData.isIntelligenceScan=true;
		
		settingData.lastIsFolderLayout=true;
		isFolderLayout=settingData.lastIsFolderLayout;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scanFolderButton:
			// The section tabs do nothing in combined mode, where both sections are already shown.
			if(!checkBoxScanTwo.isChecked()){
				isFolderLayout=true;
				scanFileButton.setBackgroundResource(R.drawable.shape_right);
				scanFolderButton.setBackgroundResource(0);
				scanFolderLayout.setVisibility(View.VISIBLE);
				scanFileLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.scanFileButton:
			if(!checkBoxScanTwo.isChecked()){
				isFolderLayout=false;
				scanFolderButton.setBackgroundResource(R.drawable.shape_left);
				scanFileButton.setBackgroundResource(0);
				scanFolderLayout.setVisibility(View.GONE);
				scanFileLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.checkBoxScanTwo://"扫描文件夹"和"扫描文件"分别单独选择和同时选择扫描
			// The toggle has already changed state when its click listener runs, so isChecked
			// gives the new mode. Turning it off only hides the section not chosen by
			// isFolderLayout, since combined mode had both sections visible.
			if(checkBoxScanTwo.isChecked()){
				scanFolderText.setText("扫描设置");
				scanFolderButton.setBackgroundResource(0);
				scanFileButton.setVisibility(View.INVISIBLE);
				scanFolderLayout.setVisibility(View.VISIBLE);
				scanFileLayout.setVisibility(View.VISIBLE);
			}else{
				scanFolderText.setText("扫描文件夹");
				scanFileButton.setVisibility(View.VISIBLE);
				if(isFolderLayout){//显示扫描文件夹的情况下
					scanFileLayout.setVisibility(View.GONE);
					scanFileButton.setBackgroundResource(R.drawable.shape_right);
					scanFolderButton.setBackgroundResource(0);
				}else{
					scanFolderLayout.setVisibility(View.GONE);
					scanFolderButton.setBackgroundResource(R.drawable.shape_left);
					scanFileButton.setBackgroundResource(0);
				}
			}
			break;
		case R.id.btnSaveSetting://保存设置
			// A failed range check shows a toast and keeps the dialog open; only a successful
			// check persists settingData and closes the dialog.
			if(!saveSettingData()){
				Toast.makeText(context,"下限不能大于上限", Toast.LENGTH_SHORT).show();
			}else{
				settingData.saveSettingData.save(settingData);
				this.cancel();
			}
			break;
		case R.id.btnRecoverSetting://恢复设置
			// Defaults are loaded into settingData and the widgets but not saved, and the dialog
			// stays open.
			RecoverSettingData();
			initSetting();
			break;
		case R.id.btnHelp:
			HelpDialog helpDialog=new HelpDialog(context);
			helpDialog.initDialog();
			break;
		case R.id.btnReturn://返回
			this.cancel();
			break;
		}
	}
}
