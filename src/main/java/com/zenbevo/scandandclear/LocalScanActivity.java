/*
 * Runs a storage-cleaning screen. A background scan of external storage through FileUtils fills
 * listData, and listViewData, a copy or filtered subset of it, backs the list. Checked rows, or a
 * folder opened from a row, can be deleted after a confirm dialog. Worker threads do not change
 * views; they post numbered messages to the shared handler, which updates progress, puts new lists
 * in place and refreshes the adapter. FileUtils.startThread is called before each worker starts,
 * and the Scan, Clear and Back handlers read FileUtils.isShutDown to tell whether a worker is
 * active. Settings go to and from one SharedPreferences file through SettingData, and
 * showWhichAddView builds a filter bar that rebuilds listViewData from listData.
 */
package com.zenbevo.scandandclear;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adview.AdViewInterface;
import com.adview.AdViewLayout;
import com.zenbevo.scandandclear.pojo.FileData;
import com.zenbevo.scandandclear.pojo.SettingData;
import com.zenbevo.scandandclear.pojo.ShowWhichData;
import com.zenbevo.scandandclear.utils.FileUtils;
import com.zenbevo.scandandclear.utils.Panel;
import com.kuguo.ad.KuguoAdsManager;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.pushad.ad.poster.AppPosterManager;

public class LocalScanActivity extends Activity implements AdViewInterface,View.OnClickListener{
	/**
	 * Each key below names an entry in the SETTING_INFOS preferences file. initSettingData reads
	 * all of them; SaveNowSettingData writes all but FILE_sort_type, which handler message 4
	 * stores.
	 */
	public static final String SETTING_INFOS = "SETTING_Infos";
	public static final String FOLDER_min = "FOLDER_min_number";
	public static final String FOLDER_max = "FOLDER_max_number";
	public static final String FILE_min = "FILE_min_size";
	public static final String FILE_max = "FILE_max_size";
	public static final String EXT_file_extension = "EXT_file_extension";
	public static final String LAST_is_folder_layout = "LAST_is_folder_layout";
	public static final String CheckBox_scan_two = "CheckBox_scan_two";
	public static final String CheckBox_scan_empty_folder = "CheckBox_scan_empty_folder";
	public static final String CheckBox_scan_NotHaveExtension = "CheckBox_scan_NotHaveExtension";
	public static final String CheckBox_scan_point_file = "CheckBox_scan_point_file";
	public static final String IS_intelligence_scan = "IS_intelligence_scan";
	public static final String FILE_sort_type = "FILE_SORT_TYPE";
	
	/**
	 * onCreate compares the stored code with the installed one and shows the help dialog when they
	 * differ, so the dialog appears once per new version.
	 */
	public static final String Version_Code = "Version_Code";
	public static final String Version_Name = "Version_Name";
	
    public Button btnScan;
    public Button btnClear;
    public Button btnListing;
    public Button btnSort;
    public Button btn_check_all;
    public Button btn_not_check;
    
    public TextView main_textview;
    
    public LinearLayout linear_count;
    public TextView folderCount;
    public TextView fileCount;
	
    public LinearLayout showWhichLinearLayout;
    
    public ListView scanListView;
    /**
     * Full result of the last scan. Deletions prune it too, so the filter bar's rebuild never
     * brings back removed rows.
     */
    public List<FileData> listData = null;
    /**
     * List the adapter reads directly. The handler replaces it with new lists, and the filter
     * button clears and refills it; FileData objects are shared with listData, so checkbox states
     * carry across.
     */
    public List<FileData> listViewData = null;
    /**
     * Entries of the folder opened from a row, filled on a worker thread and shown by message 2.
     */
    public List<FileData> openFolderListData = null;
    /**
     * What FileUtils.deleteFile returned for the last deletion; null when nothing was queued.
     */
    public List<FileData> listDelete = null;
    /**
     * Number of items queued in the current deletion, shown as the total in message 5's progress
     * text.
     */
    public int fileDeleteDatasLenght = 0;
    public ListViewAdapter listAdapter;
    public ProgressDialog mProgress;
    public String path = Environment.getExternalStorageDirectory().toString();
    
    public SettingData settingData;
    
    /**
     * These listener instances are shared by every worker and dialog; localFileCountListener is
     * called on worker threads and only posts messages or writes counters.
     */
    LocalFileCountListener localFileCountListener = new LocalFileCountListener();
    MyListener myListener = new MyListener();
    SaveNowSettingData savaNowSettingData = new SaveNowSettingData();
    public HorizontalScrollView horizontalScrollView;
    public Panel panel;
    public AdViewLayout adView;
    /**
     * Holds only the latest worker; earlier threads are not joined or kept.
     */
    Thread scanThread = null;
	int state =0;// 0 初始化，1 再按一次重新扫描, 2 返回主界面
	/**
	 * Set by the click handlers and read by message 2 and by deleteFileData(2): the row last
	 * opened, the folder path to list, and whether it came from a long press.
	 */
	FileData openFileData;
	String openPath;
	Boolean isOnItemLongClick;
	SharedPreferences setting;
	
	List<ShowWhichData> showWhichData;
	
	/**
	 * Created on the main thread during construction, so every case runs there. 1 finishes a scan,
	 * 2 shows an opened folder, 3 reports scan progress, 4 re-sorts, 5 reports delete progress, 6
	 * finishes a deletion, 7 finishes a filter rebuild.
	 */
	Handler handler = new Handler(){
	   @Override
	   public void handleMessage(Message msg) {
	      switch(msg.what){
	      case 1:
	    	 // The scan thread built a fresh list, so swapping the field and then notifying keeps
	    	 // the adapter from seeing a half-filled list.
	    	 listViewData = (List<FileData>) msg.obj;
	    	 showWhichLinearLayout.removeAllViews();
		     // The filter bar is rebuilt with every box checked because the new list shows all
		     // results.
		     showWhichAddView(true);
	          
	    	  if(mProgress.isShowing()) mProgress.cancel();
	    	  // Clears the running flag so the Scan button's isShutDown check accepts the next
	    	  // tap.
	    	  if(FileUtils.isShutDown()==1) FileUtils.shutDownThread();
	    	  adView.setVisibility(View.GONE);
	    	  main_textview.setVisibility(View.GONE);
	    	  btnScan.setBackgroundResource(R.drawable.button);
			  btnScan.setText("扫描");
			  btnClear.setText("清理");
			  listAdapter.updateAdapter();
	      break;
	      case 2:
	    	  if(FileUtils.isShutDown()==1) FileUtils.shutDownThread();
			  if(mProgress.isShowing()) mProgress.cancel();
	    	  OpenFolderListDialog openFolderListDialog = new OpenFolderListDialog(LocalScanActivity.this);
	    	  // Settings are reloaded so the dialog gets the latest saved values and a SettingData
	    	  // wired to the saver.
	    	  initSettingData();
	    	  openFolderListDialog.initDialog(LocalScanActivity.this,openPath,openFolderListData,settingData,myListener);
		  break;
	      case 3:
	    	  btnScan.setText(msg.arg1+"%");
	    	  // arg1 is the percent, arg2 the folder total; file_count is read straight from the
	    	  // field the worker updates. An arg2 of -1 switches to the processing dialog instead
	    	  // of counts.
	    	  if(msg.arg2!=-1&&file_count!=-1){//msg.arg2 == -1 时显示处理中提示
		    	  folderCount.setText(""+msg.arg2);
		          fileCount.setText(""+file_count);
	    	  }
	    	  else{
	    		  mProgress.setMessage("正在处理中...");
		    	  mProgress.show(); 
	    	  }
	      break;
	      case 4:
	    	  settingData.fileSortType = msg.arg1;
	    	  // Sorts listViewData in place, persists the chosen type, then redraws.
	    	  FileUtils.getOrderbyFileList(listViewData, settingData.fileSortType);
				setting.edit().putInt(FILE_sort_type, settingData.fileSortType).commit();
			  listAdapter.updateAdapter();
	      break;
	      case 5:
	    	  // For example, now_count 2, fileDeleteDatasLenght 5, arg1 40 and arg2 80 show
	    	  // "第2/5个文件：40/80".
	    	  mProgress.setMessage("第"+now_count+"/"+fileDeleteDatasLenght+"个文件："+msg.arg1+"/"+msg.arg2);
	    	  // The dialog is only reopened while the worker is still flagged as running, so a
	    	  // late message after Back does not bring it back.
	    	  if(!mProgress.isShowing()&&FileUtils.isShutDown()==1) mProgress.show();
	      break;
	      case 6:
	    	  if(FileUtils.isShutDown()==1) FileUtils.shutDownThread();
	    	  listViewData = (List<FileData>) msg.obj;
	    	  // arg2 is 1 when the worker pruned rows; only then is the list redrawn and success
	    	  // shown.
	    	  if(msg.arg2 == 1){
    			  mProgress.setMessage("正在处理中...");
    			  listAdapter.updateAdapter();
	    		  Toast.makeText(LocalScanActivity.this,"清理成功", Toast.LENGTH_SHORT).show();
	    	  }else
	    		  Toast.makeText(LocalScanActivity.this,"未清理成功", Toast.LENGTH_SHORT).show();
	    	  if(mProgress.isShowing()) mProgress.cancel();
	      break;
	      case 7:
	    	  if(mProgress.isShowing()) mProgress.cancel();
	    	  listAdapter.updateAdapter();
		  break;
	      }
	   }   
	};
	 /**
	  * Wires every view and listener. Settings are loaded last, and every listener here runs after
	  * onCreate returns, so settingData is set before any scan or sort reads it.
	  */
	 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        new AppPosterManager(this);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.main);

	        setting = getSharedPreferences(SETTING_INFOS, Context.MODE_PRIVATE);
	        // The default 0 makes a first install always show the help dialog.
	        int verSionCode = setting.getInt(Version_Code, 0);
	        // getVersionCode declares a checked Exception; if it throws, the help dialog and the
	        // version update are skipped.
	        try {
				if(verSionCode!=getVersionCode()){
					HelpDialog helpDialog = new HelpDialog(LocalScanActivity.this);
					helpDialog.initDialog();	
				    // Stored after the dialog is shown, so the next launch of the same version
				    // skips it.
				    setting.edit().putInt(Version_Code, getVersionCode()).commit();
					setting.edit().putString(Version_Name, getVersionName()).commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
	       
	        btnScan = findViewById(R.id.btnScan);
	        btnClear = findViewById(R.id.btnClear);
	        btnListing = findViewById(R.id.btnListing);
	        btnSort = findViewById(R.id.btnSort);
	        btn_check_all = findViewById(R.id.btn_check_all);
	        btn_not_check = findViewById(R.id.btn_not_check);
	        main_textview = findViewById(R.id.main_textview);
	        folderCount = findViewById(R.id.folderCount);
	        fileCount = findViewById(R.id.fileCount);
	        linear_count = findViewById(R.id.linear_count);

	        scanListView = findViewById(R.id.scanListView);
	        
	        showWhichLinearLayout = findViewById(R.id.showWhichLinearLayout);
	        horizontalScrollView = findViewById(R.id.horizontalScrollView);
			
			panel = findViewById(R.id.panel);
			
			adView=findViewById(R.id.adview);
			// The activity receives the ad view's click and display callbacks, which only log.
			adView.setAdViewInterface(this);
			
	        listAdapter = new ListViewAdapter(this);  
	        scanListView.setAdapter(listAdapter);
        	
	        scanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        	
	        	public void onItemClick(AdapterView<?> adapterview, View v, int position, long id) {
	        		// The row's ViewHolder tag supplies the file and its list index. Plain files
	        		// open through an intent; folders are listed on a worker thread.
	        		if(!((ViewHolder)v.getTag()).file.isDirectory()){
	        			startActivityForResult(FileUtils.getOpenFileIntent(((ViewHolder)v.getTag()).file), 0);
	        		}else{
		    	    	// holder.position is the index the row was last bound to in listViewData.
		    	    	openFileData=listViewData.get(((ViewHolder)v.getTag()).position);
		        	    if(openFileData.file.exists()){
		        	    	openPath = openFileData.file.getPath();
			    	    	    // For folders fileSize holds the count of contained files (getView
			    	    	    // shows it that way), so large folders get a progress dialog
			    	    	    // before listing.
			    	    	    if(openFileData.fileSize>350){
			    	    	    	mProgress.setMessage("正在打开...");
			    	    	    	mProgress.show();
			    	    	    } 
		             	    FileUtils.startThread();
		        		    scanThread = new Thread(){
		        		    	public void run(){
									FileUtils.setOpenFolderFiles(openPath);
									// The arguments to FileUtils.openFolder depend on whether
									// getFolderLenth reports at most 700 entries.
									if(FileUtils.getFolderLenth()<=700) openFolderListData = FileUtils.openFolder(settingData,-1,0);
									else openFolderListData = FileUtils.openFolder(settingData,0,100);
									// False tells deleteFileData(2) to delete the opened folder
									// itself rather than its parent.
									isOnItemLongClick = false;
									handler.sendEmptyMessage(2);
		        		    	}
		        		    };
		             	    scanThread.start();	        	    		
		        	    }else {
		        	    	Toast.makeText(LocalScanActivity.this,"文件不存在", Toast.LENGTH_SHORT).show();
		        	    }
		        	} 
	         }
	       });	        
	        
	        scanListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
				public boolean onItemLongClick(AdapterView<?> adapterview,
						View v, int position, long id) {
					openFileData=listViewData.get(((ViewHolder)v.getTag()).position);
	        	    if(openFileData.file.exists()){
						// A long press lists the item's parent folder rather than the item.
						openPath = openFileData.file.getParent();
	        	    	    if(openFileData.fileSize>500){
	    	    	    	mProgress.setMessage("正在打开...");
	    	    	    	mProgress.show();
	    	    	    }
	         	    FileUtils.startThread();
	    		    scanThread = new Thread(){
	    		    	public void run(){
							FileUtils.setOpenFolderFiles(openPath);
							if(FileUtils.getFolderLenth()<=700) openFolderListData = FileUtils.openFolder(settingData,-1,0);
							else openFolderListData = FileUtils.openFolder(settingData,0,100);
							// True makes deleteFileData(2) swap openFileData.file to its parent
							// before deleting and restore it afterwards.
							isOnItemLongClick = true;
							handler.sendEmptyMessage(2);
	    		    	}
	    		    };
	         	    scanThread.start();	        	    		
	        	    }else {
	        	    	Toast.makeText(LocalScanActivity.this,"文件不存在", Toast.LENGTH_SHORT).show();
	        	    }
					// Returning true consumes the long press so the click listener does not fire
					// as well.
					return true;
				}
	        	
	        });
	        
		   mProgress = new ProgressDialog(this);
			// Back while the progress dialog shows stops any running worker and closes the dialog.
			// Returning false leaves the key to the dialog's default handling.
			mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					   if (keyCode == KeyEvent.KEYCODE_BACK) {
							if(FileUtils.isShutDown()==1) FileUtils.shutDownThread();
							mProgress.cancel();
					   }
					   return false;
					} 
				
			});
	         
	        btnScan.setOnClickListener(new Button.OnClickListener(){  
		       public void onClick(View v){
		    	   	// Uses the state values noted on the field. From state 2, the first tap only
		    	   	// restores the list views and moves to state 1; the next tap scans. From state
		    	   	// 0 or 1 a tap scans at once.
		    	   	if(state != 1){
		    	   		linear_count.setVisibility(View.VISIBLE);
		    	   		scanListView.setVisibility(View.VISIBLE);
		    	   		horizontalScrollView.setVisibility(View.VISIBLE);
			    	   	if(state == 2){
			    	   		adView.setVisibility(View.GONE);
			    	   		main_textview.setVisibility(View.GONE);
			    	   		Toast.makeText(LocalScanActivity.this, "再按一次重新扫描", Toast.LENGTH_SHORT).show();
			    	   		state = 1;
			    	   		return;
			    	   	}
		    	   	}
		    	   	// Taps while a worker is flagged as running are ignored.
		    	   	if(FileUtils.isShutDown()!=1){
		    	   	btnScan.setBackgroundResource(R.drawable.button3);
		    	   	btnScan.setText("0%");
		    	   	btnClear.setText("停止");
		    	   	// Zeroed here because LocalFileCountListener.updateCount adds to these totals
		    	   	// on every callback.
		    	   	folder_count = 0;
		    	   	file_count = 0;
		    	   	folderCount.setText("0");
		            fileCount.setText("0");
		        	FileUtils.startThread();
		    	   	scanThread = new Thread() {
						public void run() {
							// The worker hands the current settings to FileUtils before scanning
							// from path.
							FileUtils.setSettingData(settingData);
							listData = FileUtils.scan(path, localFileCountListener,1);
							List<FileData> listViewData = new ArrayList<FileData>();
							// listViewData is a separate list so the filter bar can clear and
							// refill it from listData without losing scan results. Message 1
							// puts it in place on the UI thread.
							listViewData.addAll(listData);
							handler.obtainMessage(1, listViewData).sendToTarget();
						}
					};
					scanThread.start();
		    	   }
		    	   
		       }
		    });
	        
	        btnClear.setOnClickListener(new Button.OnClickListener(){
			       public void onClick(View v){
			    	   // While a worker runs this button reads "停止" and stops it; otherwise it
			    	   // deletes the checked rows.
			    	   if(FileUtils.isShutDown()!=-1){
			    		   btnScan.setText("扫描");
			    		   btnClear.setText("清理");
				    	   FileUtils.shutDownThread();
			    	   } else{
			    		   deleteFileData(1);
			    	   } 
			       
			       }
			    });
	        
	        btnListing.setOnClickListener(new Button.OnClickListener(){
			       public void onClick(View v){
			    	    SettingDialog settingDialog = new SettingDialog(LocalScanActivity.this);
			    	    // A fresh SettingData is loaded each time, so the dialog edits current
			    	    // values and saves through SaveNowSettingData.
			    	    initSettingData();
			    	    settingDialog.initDialog(settingData);
			       }
			    });
	        
	        btnSort.setOnClickListener(new Button.OnClickListener(){
			       public void onClick(View v){
			    	    SortListDialog sortListDialog = new SortListDialog(LocalScanActivity.this);
			    	    // The sort dialog reports back through myListener, which posts message 4.
			    	    sortListDialog.initDialog(myListener,settingData.fileSortType);
			       }
			    });
	        
	        
	        btn_check_all.setOnClickListener(new Button.OnClickListener(){
			       public void onClick(View v){
			    	    // Marks every shown row; rows hidden by the filter keep their state. The
			    	    // null check covers taps before the first scan.
			    	    if(listViewData!=null){
			    	    	for (int i = 0; i < listViewData.size(); i++) {
			    	    		listViewData.get(i).checkBoxStatus = true;
							}
			    	    }
			    	    listAdapter.notifyDataSetChanged();
			       }
			    });
	        
	        btn_not_check.setOnClickListener(new Button.OnClickListener(){
			       public void onClick(View v){
			    	    if(listViewData!=null){
			    	    	for (int i = 0; i < listViewData.size(); i++) {
			    	    		listViewData.get(i).checkBoxStatus = false;
							}
			    	    }
			    	    listAdapter.notifyDataSetChanged();
			       }
			    });

        	// Loads settings before any scan or dialog can read settingData.
        	initSettingData();
	        // Ad SDK setup: accepts pushed messages and places its floating elements.
	        KuguoAdsManager.getInstance().receivePushMessage(this, true);//监听来自酷果的推送
	        KuguoAdsManager.getInstance().showKuguoSprite(this, 0);
	        KuguoAdsManager.getInstance().setKuzaiPosition(false,200);
	 }
	 
	 
		/**
		 * Builds a new SettingData on each call from stored values or defaults (folderMin 500,
		 * folderMax -1, fileMin 0, fileMax 0.05, sort type 1, empty extension list). Objects
		 * handed out earlier keep their old values.
		 */
		public void initSettingData() {
			settingData = new SettingData();
			settingData.folderMin = setting.getInt(FOLDER_min, 500);
			settingData.folderMax = setting.getInt(FOLDER_max, -1);
			settingData.fileMin = setting.getFloat(FILE_min, 0);
		    settingData.fileMax = setting.getFloat(FILE_max, 0.05f);
		    settingData.lastIsFolderLayout = setting.getBoolean(LAST_is_folder_layout, true);
		    settingData.checkBoxScanTwo = setting.getBoolean(CheckBox_scan_two, false);
			settingData.checkBoxScanEmptyFolder = setting.getBoolean(CheckBox_scan_empty_folder,true);
			settingData.extFileExtension = setting.getString(EXT_file_extension, "");
		    settingData.checkBoxScanNotHaveExtension = setting.getBoolean(CheckBox_scan_NotHaveExtension, true);
		    settingData.checkBoxScanPointFile = setting.getBoolean(CheckBox_scan_point_file, true);
		    settingData.isIntelligenceScan = setting.getBoolean(IS_intelligence_scan, true);
		    
		    settingData.fileSortType = setting.getInt(FILE_sort_type, 1);
		    
			// Lets a dialog persist its edits by calling the saver held in the object.
			settingData.saveSettingData = savaNowSettingData;
		}
    
	/**
	 * Writes each field under its key, committing each edit on its own; the sort type is left as
	 * message 4 last stored it.
	 */
	class SaveNowSettingData implements SettingData.SaveSettingData{
		public void save(SettingData data) {
			setting.edit().putInt(FOLDER_min, data.folderMin).commit();
			setting.edit().putInt(FOLDER_max, data.folderMax).commit();
			setting.edit().putBoolean(CheckBox_scan_empty_folder, data.checkBoxScanEmptyFolder).commit();
			setting.edit().putFloat(FILE_min, data.fileMin).commit();
			setting.edit().putFloat(FILE_max, data.fileMax).commit();
			setting.edit().putString(EXT_file_extension, data.extFileExtension).commit();
			setting.edit().putBoolean(CheckBox_scan_NotHaveExtension, data.checkBoxScanNotHaveExtension).commit();
			setting.edit().putBoolean(LAST_is_folder_layout, data.lastIsFolderLayout).commit();
			setting.edit().putBoolean(CheckBox_scan_two, data.checkBoxScanTwo).commit();
			setting.edit().putBoolean(CheckBox_scan_point_file, data.checkBoxScanPointFile).commit();
			setting.edit().putBoolean(IS_intelligence_scan, data.isIntelligenceScan).commit();
		}
		
	}
	
	/**
	 * Scan totals, updated on the scan thread and read by message 3. now_count is the 1-based
	 * index of the item being deleted and is read by message 5.
	 */
	int folder_count = 0;
	int file_count = 0;
	int now_count = 1;
	/**文件扫描中回调类**/
	class LocalFileCountListener implements FileUtils.FileCountListener{

		/**
		 * Called on the scan thread. Counts are added only when neither is 10 or -1. For example,
		 * (3,12,40) then (2,5,55) leave folder_count 5 and file_count 17 and post arg1 55, arg2 5.
		 * (10,7,60) adds nothing, and (-1,-1,p) posts arg2 -1 to show the processing dialog.
		 */
		public void updateCount(int folder_count1, int file_count1,int progress) {
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = progress;
			// arg2 defaults to the running folder total, so skipped updates still refresh the
			// percent.
			msg.arg2 = folder_count;
			if(folder_count1!=10&&file_count1!=10&&folder_count1!=-1&&file_count1!=-1){
				folder_count += folder_count1;
				msg.arg2 = folder_count;
				file_count += file_count1;
			}
			if(folder_count1==-1&&file_count1==-1) msg.arg2 = -1;
			handler.sendMessage(msg);
		}		
		/**
		 * Stores the item index in now_count for message 5 and posts the other two values as arg1
		 * and arg2.
		 */
		public void deleteCount(int now, int file_count1,int progress){
			Message msg = new Message();
			msg.what = 5;
			msg.arg1 = file_count1;
			msg.arg2 = progress;
			now_count = now;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Sorting goes through message 4 so that sorting, saving and redrawing happen together on the
	 * main thread; deleting an open folder is deleteFileData type 2.
	 */
	class MyListener implements SortListDialog.SortListener{
		public void sortType(int type) {
			Message msg = new Message();
			msg.what = 4;
			msg.arg1 = type;
			handler.sendMessage(msg);
		}
		public void deleteOpenFolder() {
			deleteFileData(2);
		}
		
	}
	
	/**
	 * type 1 deletes every checked row of listViewData; type 2 deletes openFileData, the folder
	 * last opened from a row. Returns at once before the first scan or while the main text screen
	 * shows. Work runs on a worker thread after confirmation, and the result arrives as message 6.
	 */
	public void deleteFileData(final int type){
		if(listViewData==null||main_textview.isShown())return;
		new AlertDialog.Builder(this)  
             .setMessage("请确定所选文件均为缓存垃圾，因为清理后，将不能恢复！确定清理？")  
             .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                 public void onClick(DialogInterface dialog, int whichButton) {  
                	// Above 3000 rows a wait dialog shows right away, before any progress message
                	// arrives.
                	if(listViewData.size()>3000){//文件太多加一下等待提示
                		mProgress.setMessage("正在处理中...");
                		mProgress.show(); 
                	}
                    FileUtils.startThread();
                    scanThread = new Thread() {
   						public void run() {
   							// Rows are pruned in a copy that message 6 puts in place on the UI
   							// thread, so the list view never sees its adapter's list change unnotified.
   							List<FileData> listViewData = new ArrayList<FileData>(LocalScanActivity.this.listViewData);
   							// Keeps the long-pressed item's own file so it can be put back after
   							// deleting its parent.
   							File openFileDataChild = null;
   							Boolean fileDeleteDatasHaveDirectory = false;
   							List<FileData> fileDeleteDatas = new ArrayList<FileData>();
   							if(type==1){
	   							// Type 1 queues the checked rows of the shown list, so checked
	   							// rows hidden by the filter are not deleted.
	   							for (FileData filedata : listViewData) {
	   								if(filedata.checkBoxStatus) fileDeleteDatas.add(filedata);
								}
   							}else{
   								openFileDataChild = openFileData.file;
   								// After a long press, openPath was the parent, so the parent
   								// folder is what gets deleted.
   								if(isOnItemLongClick) openFileData.file = openFileData.file.getParentFile();
   								fileDeleteDatas.add(openFileData);
   							}
   							// Set before deleteFile runs so message 5 can show the total.
   							fileDeleteDatasLenght = fileDeleteDatas.size();
   							listDelete = null;
   				    	   if(fileDeleteDatasLenght>0){
   								// Only the first queued item is tested; its kind decides how rows
   								// are pruned below.
   								fileDeleteDatasHaveDirectory = fileDeleteDatas.get(0).file.isDirectory();
   				    		    listDelete = FileUtils.deleteFile(fileDeleteDatas, localFileCountListener);
   				    	   }
   				    	   int arg = 0;
   				    	   if(type==2){
   				    		   // Restores the file swapped at the long-press step, so openFileData
   				    		   // again points at the row's own file.
   				    		   if(openFileDataChild!=null) openFileData.file = openFileDataChild;
				    		   int listDataSize = listViewData.size();
   				    		   // Every row whose file is gone is dropped. i and listDataSize step
   				    		   // back after a removal so the loop keeps its place; with rows a, b,
   				    		   // c and b gone, b is removed at i=1, i goes back to 0 and the next
   				    		   // pass checks c at index 1 with size 2.
   				    		   for (int i = 0; i< listDataSize;i++){
   				    			   FileData fileData = listViewData.get(i);
   				    			   if(!fileData.file.exists()){
	   				    		       listViewData.remove(fileData);
	   				    			   listData.remove(fileData);
	   				    			   i--;
	   				    			   listDataSize--;
   				    			   }
   				    		   }
   				    		   // Type 2 always reports success so message 6 redraws, even if
   				    		   // nothing was removed.
   				    		   arg = 1;
   				    	   } else if(listDelete!=null&&listDelete.size()>0){
   				    		   if(!fileDeleteDatasHaveDirectory){
   				    			   // Deleting only files removes exactly the entries deleteFile
   				    			   // returned.
   				    			   for (FileData fileData : listDelete) {
   				    				   listViewData.remove(fileData);
   				    				   listData.remove(fileData);
   	 				    		   }
   				    		   }else {
  				    			   // Deleting a folder can also remove rows for files inside it,
  				    			   // so every row is checked for existence; i-- keeps the index in
  				    			   // step after each removal.
  				    			   for (int i = 0;i<listViewData.size();i++){
  				    				   FileData fileData = listViewData.get(i);
  				    				   if(!fileData.file.exists()){
   	 				    		           listViewData.remove(fileData);
 		 				    			   listData.remove(fileData);
 		 				    			   i--;
 				    				   }
  				    			   }
  				    		   }
   				    		   arg = 1;
   				    	   }
   				    	 	Message msg = new Message();
							msg.what = 6;
							msg.arg2 = arg;
							// The pruned copy goes to the main thread, where message 6 makes it
							// the shown list.
							msg.obj = listViewData;
							handler.sendMessage(msg);
   						}
        		    };
             	    scanThread.start();
                 }  
             }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
                   
                 public void onClick(DialogInterface dialog, int whichButton) {  
                           
                 }  
              }).create().show();
	}
	
/**
 * Reads the outer listViewData field on each call, so after the field is replaced, updateAdapter
 * or notifyDataSetChanged must run before the list redraws.
 */
class ListViewAdapter extends BaseAdapter {
		
		LayoutInflater inflater;
		
	public ListViewAdapter(Context context){
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// Before the first scan the field is null and the list is empty.
		return listViewData==null?0:listViewData.size();
	}

	public Object getItem(int index) {
		return null;
	}

	public long getItemId(int index) {
		return 0;
	}
	
	public void updateAdapter(){
		notifyDataSetChanged();
	}

	/**路径裁切*/
	public String pathTailor(int index,int type){
		
		String s;
		if(type==1){
		   s = listViewData.get(index).file.getPath();
		}else s = listViewData.get(index).file.getParent()+"/";
		// Only a leading "/mnt" is stripped: "/mnt/sdcard/a.txt" becomes "/sdcard/a.txt", and
		// other paths are left as they are.
		if((s.indexOf("/mnt"))==0) s = s.substring(4);
		return s;
	}
	
	/**
	 * Returns the text after the last dot, or "" when there is no dot, the dot is the first or
	 * last character, or more than four characters follow it. "a.jpeg" gives "jpeg"; "a.jpeg2",
	 * ".nomedia" and "a." give "".
	 */
	public String getFileType(String fileName){
		String type;
		if (fileName == null) {
			type = "";
		} else {
			int k = fileName.lastIndexOf(".");
			if (k <= 0 || fileName.length() - k >= 6 || (k + 1) == fileName.length()) {
				type = "";
			} else {
				type = fileName.substring(k + 1);
			}
		}
		return type;
	}	
	/**
	 * Sizes under 1024 bytes leave sizeK at 1, so they read "1KB". 1536 gives 1.5KB, and 3145728
	 * gives sizeK 3072, which becomes "3MB". At most two decimals are kept.
	 */
	public String getFileSize(long size){
		
		float sizeB=0;
		float sizeK=1;
		float sizeM=0;
		DecimalFormat f=new DecimalFormat("0.##");
		
		String ss;
		
		if (size >= 1024L){
			sizeB = size;
			sizeK = sizeB / 1024f;
		}
		ss = f.format(sizeK) + "KB";
		
		if (sizeK >= 1024F){
			sizeM = sizeK / 1024f;
		    ss = f.format(sizeM) + "MB";
		}
		return ss;
	}
	
	/**
	 * Reuses rows through the ViewHolder kept in each view's tag. The checkbox listener is
	 * attached once per created view and writes to whatever row holder.position names when it
	 * fires.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
		if (convertView == null) {
			 holder = new ViewHolder();
             convertView = inflater.inflate(R.layout.file_item, null);
             holder.fileIcon = convertView.findViewById(R.id.fileIcon);
             holder.fileType = convertView.findViewById(R.id.fileType);
             holder.fileTitle = convertView.findViewById(R.id.fileTitle);
             holder.fileLastModified = convertView.findViewById(R.id.fileLastModified);
             holder.fileInfo = convertView.findViewById(R.id.fileInfo);   
             holder.itemPosition = convertView.findViewById(R.id.itemPosition);
             holder.checkBox = convertView.findViewById(R.id.checkBox);
             holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					listViewData.get(holder.position).checkBoxStatus = isChecked;
				}
             });
             
             convertView.setTag(holder);
        } else {
			 holder = (ViewHolder)convertView.getTag();
        }
		

		// Must precede setChecked below: on a reused view, setChecked can fire the listener, which
		// would otherwise write this row's state into the row the view showed before.
		holder.position = position;
		holder.file = listViewData.get(position).file;
		
		
		String path  = pathTailor(position, 1);//位置
		
		holder.checkBox.setChecked(listViewData.get(position).checkBoxStatus);
		holder.fileLastModified.setText("最后修改时间："+FileUtils.getLastModified(listViewData.get(position).lastModified));
		holder.itemPosition.setText(""+(position+1));
		// Sort types 3 and 4 show the modified date in green; the others show it in grey.
		if(settingData.fileSortType==3||settingData.fileSortType==4) holder.fileLastModified.setTextColor(0xFF5EAC0B);
		else holder.fileLastModified.setTextColor(0xFFA1A3A6);
		
		if(listViewData.get(position).file.isDirectory()){
			holder.fileIcon.setBackgroundResource(R.drawable.folder_icon);//类型图标
			holder.fileTitle.setText(path);
			holder.fileType.setText("");
			// For folders fileSize is the number of contained files, not bytes.
			holder.fileInfo.setText("文件夹   内含"+listViewData.get(position).fileSize+"个文件");
		} else {
			holder.fileIcon.setBackgroundResource(R.drawable.file_type_icon);
			holder.fileTitle.setText(pathTailor(position,2));
			// The type is taken from the full path, so it follows the last dot anywhere in the
			// path.
			holder.fileType.setText(getFileType(path));
			holder.fileInfo.setText(listViewData.get(position).file.getName()+"   "+getFileSize(listViewData.get(position).fileSize));
		}
		
		return convertView;
	}
}

/**
 * Stored as each row view's tag; the click handlers read position and file from it to find the
 * row's FileData.
 */
final class ViewHolder {
	int position;
	LinearLayout fileIcon;
	TextView fileType;
	TextView fileTitle;
	TextView fileLastModified;
	TextView fileInfo;
	File file;
	String filePath;
	TextView itemPosition;
	CheckBox checkBox;
}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ad SDK's hold on this activity.
		KuguoAdsManager.getInstance().recycle(this);
	}

	/**
	 * 监听返回，menu
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu opens settings with freshly loaded values. Back asks to confirm exit while a worker
		// runs. On the main text screen, Back exits on a second press within 2000 ms. From the
		// list view it returns to the main screen and sets state 2, so the next Scan tap restores
		// the list instead of rescanning.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: 
			SettingDialog settingDialog = new SettingDialog(LocalScanActivity.this);
			initSettingData();
			settingDialog.initDialog(settingData);
			break;
		case KeyEvent.KEYCODE_BACK:
			if(FileUtils.isShutDown()!=-1){
				new AlertDialog.Builder(this)  
			     .setMessage("正在扫描当中，确定退出？")  
			     .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
			         public void onClick(DialogInterface dialog, int whichButton) {  
			        	 finish();
			         }  
			     }).setNegativeButton("取消", new DialogInterface.OnClickListener() {  
			       
			         public void onClick(DialogInterface dialog, int whichButton) {  
			                   
			         }  
			      }).create().show();
			} else{
				if(main_textview.isShown()){
					long currentTime = System.currentTimeMillis();
					// lastPressBackKeyTime starts at 0, so the first press always records the time
					// and shows the hint.
					if(currentTime - lastPressBackKeyTime < 2000){
						finish();
					}else{
						lastPressBackKeyTime = currentTime;
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					}
				} else{
					scanListView.setVisibility(View.GONE);
		    	   	horizontalScrollView.setVisibility(View.GONE);
		    	   	main_textview.setVisibility(View.VISIBLE);
		    	   	adView.setVisibility(View.VISIBLE);
		    	   	state = 2;
				}
			} 
			
			break;
		}
		return false;
	  }
	
	private long lastPressBackKeyTime;

	@Override
	public void onClickAd() {
		Log.i("AdViewSample", "onClickAd");
	}

	@Override
	public void onDisplayAd() {
		Log.i("AdViewSample", "onDisplayAd");
	}

	public void onClick(View v) {
	}

	private  String getVersionName() throws Exception 
	{
		//获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		//getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		// Reads the installed package's info for this app; getPackageInfo's checked exception is
		// passed to the caller.
		return packInfo.versionName;
	}
	
	private int getVersionCode() throws Exception 
	{
		//获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		//getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		return packInfo.versionCode;
	}
	
	
	/**
	 * Builds the filter model and its views in matching order. Indexes 0 to 5 are all, checked,
	 * unchecked, folder, file and no extension; index 6 onward holds one entry per type in
	 * FileUtils.allFileType. Each checkbox writes only its own index, and the update button reads
	 * the model to rebuild listViewData.
	 */
	void showWhichAddView(boolean checkBoxStatus){
		// The first character is dropped before splitting on "/": "/jpg/txt" gives ["jpg","txt"].
		// A value of "/" gives [""], which adds one model entry at index 6 but no view, because of
		// the check at the type loop.
		String[] fileType = FileUtils.allFileType.substring(1).split("/");
		showWhichData = new ArrayList<ShowWhichData>();
		ShowWhichData s = new ShowWhichData();
		s.showWhich = "all";
		s.checkBoxStatus = checkBoxStatus;
		showWhichData.add(s);
		
		s = new ShowWhichData();
		s.showWhich = "haveChosen";
		s.checkBoxStatus = checkBoxStatus;
		showWhichData.add(s);

		s = new ShowWhichData();
		s.showWhich = "notChosen";
		s.checkBoxStatus = checkBoxStatus;
		showWhichData.add(s);
		
		s = new ShowWhichData();
		s.showWhich = "directory";
		s.checkBoxStatus = checkBoxStatus;
		showWhichData.add(s);
		
		s = new ShowWhichData();
		s.showWhich = "file";
		s.checkBoxStatus = checkBoxStatus;
		showWhichData.add(s);
		
		s = new ShowWhichData();
		s.showWhich = "nullType";
		s.checkBoxStatus = checkBoxStatus;
		showWhichData.add(s);
		
		for (String temp:fileType) {
			s = new ShowWhichData();
			s.showWhich = temp;
			s.checkBoxStatus = checkBoxStatus;
			showWhichData.add(s);
		}
		LayoutInflater inflater = this.getLayoutInflater();
		View viewUpdateButton = inflater.inflate(R.layout.show_which_update_button, null);
		showWhichLinearLayout.addView(viewUpdateButton);
		viewUpdateButton.findViewById(R.id.btnUpdateData).setOnClickListener(new View.OnClickListener() {
			
			// Runs on the main thread, clearing and refilling the adapter's list in place; message
			// 7 closes the dialog and redraws.
			public void onClick(View v) {
				mProgress.setMessage("正在处理...");
				mProgress.show();
				listViewData.clear();
				// With "all" unchecked, folders and files are chosen separately, and a row passes
				// only if the checked or unchecked box matches its own checkbox state.
				if(!showWhichData.get(0).checkBoxStatus){
					if(showWhichData.get(3).checkBoxStatus){
						// The loop stops at the first row that is not a folder, so it relies on
						// listData putting all folders first.
						for (FileData temp:listData) {
							if(temp.fileType.equals("directory")){
								if((showWhichData.get(1).checkBoxStatus&&temp.checkBoxStatus)||(showWhichData.get(2).checkBoxStatus&&!temp.checkBoxStatus))listViewData.add(temp);
							}
							else break;
						}
					}
					
					if(showWhichData.get(4).checkBoxStatus){
						// Joins the checked types as "jpg/txt/"; a row matches when that string
						// contains its type followed by "/".
						String showWhich = "";
						for (int i = 6; i < showWhichData.size(); i++) {
							if(showWhichData.get(i).checkBoxStatus) showWhich = showWhich+showWhichData.get(i).showWhich+"/";
						}
						System.out.println(showWhichData.size()+":showWhich:"+showWhich);
						for (FileData temp:listData) {
							// Rows with no extension pass only when the no-extension box is
							// checked.
							if((!temp.fileType.equals("")&&showWhich.contains(temp.fileType+"/")) || (temp.fileType.equals("")&&showWhichData.get(5).checkBoxStatus)){
								if((showWhichData.get(1).checkBoxStatus&&temp.checkBoxStatus)||(showWhichData.get(2).checkBoxStatus&&!temp.checkBoxStatus)) listViewData.add(temp);
							}
						}
					}
					for (FileData f:listData) {
						System.out.println(":"+f.checkBoxStatus);
					}
					handler.sendEmptyMessage(7);
				}else{
					// With "all" checked every result is shown, whatever the other boxes say.
					listViewData.addAll(listData);
					handler.sendEmptyMessage(7);
				}
			}
		});
		
		List<CheckBox> checkBox = new ArrayList<CheckBox>();
		View viewAll = inflater.inflate(R.layout.show_which_item, null);
		showWhichLinearLayout.addView(viewAll);
		TextView txtAll = viewAll.findViewById(R.id.txtShowWhich);
		txtAll.setText("全部");
		// Fixed items are tagged -6 to -1 and type items 0 upward; the activity's onClick is the
		// listener for all of them.
		viewAll.setTag(-6);
		viewAll.setOnClickListener(this);
		checkBox.add(viewAll.findViewById(R.id.checkBox));
		checkBox.get(0).setChecked(checkBoxStatus);
		// Only a press by the user spreads to the other boxes; the setChecked(false) calls from
		// the other boxes leave isPressed false, so unchecking one item does not clear them all.
		checkBox.get(0).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showWhichData.get(0).checkBoxStatus = isChecked;
				if(buttonView.isPressed()&&isChecked){
					// Each box's own listener then updates its model entry, so the model follows
					// the views.
					for (CheckBox box : checkBox) {
						box.setChecked(true);
					}
				}else if(buttonView.isPressed()&&!isChecked){
					for (CheckBox c : checkBox) {
						c.setChecked(false);
					}
				}
			}
		});
		
		View viewHaveChosen = inflater.inflate(R.layout.show_which_item, null);
		showWhichLinearLayout.addView(viewHaveChosen);
		TextView txtHaveChosen = viewHaveChosen.findViewById(R.id.txtShowWhich);
		txtHaveChosen.setText("已选");
		viewHaveChosen.setTag(-5);
		viewHaveChosen.setOnClickListener(this);
		checkBox.add(viewHaveChosen.findViewById(R.id.checkBox));
		checkBox.get(1).setChecked(checkBoxStatus);
		checkBox.get(1).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showWhichData.get(1).checkBoxStatus = isChecked;
				// Any item unchecked means "all" no longer holds, so the model and the "all" box
				// are both cleared.
				if(!isChecked&&showWhichData.get(0).checkBoxStatus){
					showWhichData.get(0).checkBoxStatus = false;
					checkBox.get(0).setChecked(false);
				}
			}
		});
		
		View viewNotChosen = inflater.inflate(R.layout.show_which_item, null);
		showWhichLinearLayout.addView(viewNotChosen);
		TextView txtNotChosen = viewNotChosen.findViewById(R.id.txtShowWhich);
		txtNotChosen.setText("未选");
		viewNotChosen.setTag(-4);
		viewNotChosen.setOnClickListener(this);
		checkBox.add(viewNotChosen.findViewById(R.id.checkBox));
		checkBox.get(2).setChecked(checkBoxStatus);
		checkBox.get(2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showWhichData.get(2).checkBoxStatus = isChecked;
				if(!isChecked&&showWhichData.get(0).checkBoxStatus){
					showWhichData.get(0).checkBoxStatus = false;
					checkBox.get(0).setChecked(false);
				}
			}
		});
		
		View viewDirectory = inflater.inflate(R.layout.show_which_item, null);
		showWhichLinearLayout.addView(viewDirectory);
		TextView txtDirectory = viewDirectory.findViewById(R.id.txtShowWhich);
		txtDirectory.setText("文件夹");
		viewDirectory.setTag(-3);
		viewDirectory.setOnClickListener(this);
		checkBox.add(viewDirectory.findViewById(R.id.checkBox));
		checkBox.get(3).setChecked(checkBoxStatus);
		checkBox.get(3).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showWhichData.get(3).checkBoxStatus = isChecked;
				if(!isChecked&&showWhichData.get(0).checkBoxStatus){
					showWhichData.get(0).checkBoxStatus = false;
					checkBox.get(0).setChecked(false);
				}
			}
		});
		
		View viewFile = inflater.inflate(R.layout.show_which_item, null);
		showWhichLinearLayout.addView(viewFile);
		TextView txtFile = viewFile.findViewById(R.id.txtShowWhich);
		txtFile.setText("文件");
		viewFile.setTag(-2);
		viewFile.setOnClickListener(this);
		checkBox.add(viewFile.findViewById(R.id.checkBox));
		checkBox.get(4).setChecked(checkBoxStatus);
		checkBox.get(4).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showWhichData.get(4).checkBoxStatus = isChecked;
				if(!isChecked&&showWhichData.get(0).checkBoxStatus){
					showWhichData.get(0).checkBoxStatus = false;
					checkBox.get(0).setChecked(false);
				}
			}
		});
		
		
		
		View viewNullType = inflater.inflate(R.layout.show_which_item, null);
		showWhichLinearLayout.addView(viewNullType);
		TextView txtNullType = viewNullType.findViewById(R.id.txtShowWhich);
		txtNullType.setText("无扩展名");
		viewNullType.setTag(-1);
		viewNullType.setOnClickListener(this);
		checkBox.add(viewNullType.findViewById(R.id.checkBox));
		checkBox.get(5).setChecked(checkBoxStatus);
		checkBox.get(5).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showWhichData.get(5).checkBoxStatus = isChecked;
				if(!isChecked&&showWhichData.get(0).checkBoxStatus){
					showWhichData.get(0).checkBoxStatus = false;
					checkBox.get(0).setChecked(false);
				}
			}
		});
		// Type views are added only when the list is not [""].
		if(!fileType[0].equals("")){
		for (int i = 0; i < fileType.length; i++) {
			View view = inflater.inflate(R.layout.show_which_item, null);
			TextView textView = view.findViewById(R.id.txtShowWhich);
			textView.setText(fileType[i]);
			showWhichLinearLayout.addView(view);
			view.setTag(i);
			view.setOnClickListener(this);
			CheckBox typeCheckBox = view.findViewById(R.id.checkBox);
			checkBox.add(typeCheckBox);
			typeCheckBox.setChecked(checkBoxStatus);
			typeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// A type view tagged i maps to model index i + 6.
					showWhichData.get((Integer)view.getTag()+6).checkBoxStatus = isChecked;
					if(!isChecked&&showWhichData.get(0).checkBoxStatus){
						showWhichData.get(0).checkBoxStatus = false;
						checkBox.get(0).setChecked(false);
					}
					System.out.println(showWhichData.get((Integer)view.getTag()+5).showWhich);
				}
			});
		}}
		// The bar ends with one more inflated layout after the type items.
		View viewNull = inflater.inflate(R.layout.show_which_null, null);
		showWhichLinearLayout.addView(viewNull);
	}
}
