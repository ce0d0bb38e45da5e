/*
 * Shows the contents of one opened folder in a dialog: a path header, a list of file and folder
 * rows, and buttons to close the dialog or delete the folder. initDialog takes the already-loaded
 * FileData list and settings, wires the buttons and row clicks, and attaches ListViewAdapter. The
 * adapter adds one footer row after the data and, when a large folder is scrolled near its end,
 * loads more rows on a background thread through FileUtils, then refreshes from its handler.
 * FileUtils' isShutDown flag is read by the adapter, the footer text and the close button alike.
 */
package com.zenbevo.scandandclear;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevo.scandandclear.pojo.FileData;
import com.zenbevo.scandandclear.pojo.SettingData;
import com.zenbevo.scandandclear.utils.FileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class OpenFolderListDialog extends Dialog {
	public ListView openFolderListView; 
	public TextView parentPath;
	public Button btnCloseForlder;
	public Button btnDelectForlder;
	public List<FileData> listData = null;  //数据情报集
	public ListViewAdapter listAdapter; //定义适配器
	public SettingData settingData = null;//设置数据
	LayoutInflater inflater;
	Context context;
	/**
	 * Most recent background loader started by addListData; stopping it goes through
	 * FileUtils.shutDownThread rather than through this reference.
	 */
	Thread scanThread = null;
	public OpenFolderListDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public void initDialog(final LocalScanActivity localScanActivity, String parentFile,List<FileData> listData_temp,SettingData settingData_temp, final SortListDialog.SortListener sortListener){
		// Must come before setContentView, which Android requires for window feature requests.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = getLayoutInflater().inflate(R.layout.open_folder_list, null);
		//获取情报数据
		listData = listData_temp;
		settingData = settingData_temp;

		openFolderListView = view.findViewById(R.id.openFolderListView);
		parentPath = view.findViewById(R.id.parentPath);
		btnDelectForlder = view.findViewById(R.id.btnDeleteForlder);
		btnCloseForlder = view.findViewById(R.id.btnCloseForlder);
		
		// Built after listData is assigned, because the adapter constructor copies listData.size()
		// into listDataSize.
		listAdapter = new ListViewAdapter(view.getContext());
		
		this.setContentView(view);
		this.show();
		//显示目录的路径，且将挂在mnt目录的路径裁剪
		String showPath = parentFile;
		// indexOf returning 0 means the path starts with /mnt, so /mnt/sdcard/a is shown as
		// /sdcard/a.
		if(parentFile.indexOf("/mnt") == 0){
			showPath = parentFile.substring(4);
		}
		
		parentPath.setText("目录："+showPath);
		openFolderListView.setAdapter(listAdapter);
		//绑定点击事件
		openFolderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The footer row's tag is the string footer, so it is skipped; data rows carry a
				// ViewHolder whose file is opened only when it is not a directory.
				if (!view.getTag().equals("footer")) { //不是更多选项卡
					if(!((ViewHolder)view.getTag()).file.isDirectory()){//如果此item是文件用选择文件的原则打开
						localScanActivity.startActivityForResult(FileUtils.getOpenFileIntent(((ViewHolder)view.getTag()).file), 0);
					}
				}
			}	
		});
		
		//点击关闭按钮
		btnCloseForlder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops the background load only when FileUtils reports 1, the same state in which
				// the footer shows its loading text.
				if(FileUtils.isShutDown()==1){
					FileUtils.shutDownThread(); //终止线程
				}
				OpenFolderListDialog.this.cancel();
			}});
		//点击删除目录按钮
		btnDelectForlder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener performs the deletion; this dialog only closes afterwards.
				sortListener.deleteOpenFolder();
				OpenFolderListDialog.this.cancel();
			}});
	}
	
	
	class ListViewAdapter extends BaseAdapter {
		LayoutInflater inflater;
		/**
		 * Cached row count used by getCount and the load trigger; it changes only when the handler
		 * gets message 1, so rows loaded by the thread appear only after that refresh.
		 */
		int listDataSize = 0;
		public ListViewAdapter(Context context) {
			if(listData!=null){
				listDataSize = listData.size();
			}
			
			inflater = getLayoutInflater();
		}
		@Override
		public int getCount() {
			// One extra position is the footer: 30 loaded items give 31 rows, while a null list
			// gives none.
			return listData == null ? 0 : listDataSize+1;
		}	
		public  void updateAdapter(){
			Log.i("listdatasize", ":"+listData.size()+"");	
			this.notifyDataSetChanged();
		}
		public void addListData(){
			// A new load starts only when no load is flagged as running and the folder's total
			// count differs from the number already loaded.
			if(FileUtils.isShutDown()!=1&&FileUtils.getFolderLenth()!=listData.size()){
				Log.i("listdatasize3333333", ":"+listData.size()+"");
				FileUtils.startThread();
				scanThread = new Thread(){
					public void run() {
						// Replaces listData with what openFolder returns for the current loaded
						// count and 600, then posts message 1 so the list refresh runs on the
						// handler's thread.
						listData = FileUtils.openFolder(settingData,listData.size(),600);
						handler.sendEmptyMessage(1);
					}
				};
				scanThread.start();
				
			}
		}
     	/**
     	 * Same /mnt prefix cropping as the header, applied to one row's path.
     	 */
     	public String pathTailor(int position){
			String newPath = listData.get(position).file.getPath();
			if(newPath.indexOf("/mnt") == 0){
				newPath=newPath.substring(4);
			}
			return newPath;
		}	
     	public String getFileType(String fullName){
            if (fullName == null) {
                return "";
            }
            int extIndex = fullName.lastIndexOf(".");
            // No type is returned for a dot at index 0 or no dot, a trailing dot, or an extension
            // of five or more characters: report.pdf gives pdf, note.backup gives an empty string.
            if (extIndex <= 0 || fullName.length() - extIndex >= 6 || (extIndex + 1) == fullName.length()) {
                return "";
            }
            return fullName.substring(extIndex + 1);
        }
     	//格式化文件大小
		public String getFileSize(long lenth){
			DecimalFormat format = new DecimalFormat("0.##");
			// Sizes below 1024 bytes show as 1KB; 1536 bytes gives 1.5KB, and 2097152 bytes gives
			// 2048, which passes the second check and becomes 2MB.
			float size = 1.0f;
			if(lenth>=1024){
				 size=(float) (lenth*1.0/1024);
			}
			String showSize=format.format(size);
			 showSize+="KB";
			if(size >= 1024){
				size = (float) (size *1.0/1024);
				showSize=format.format(size);
				 showSize+="MB";
			}
			return showSize;
		}   	
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ; 
			// A recycled footer view has no ViewHolder, so a fresh row is inflated instead of
			// reusing it for data.
			if (convertView == null || convertView.getTag().equals("footer")) {			  
					 holder = new ViewHolder();				  
				 convertView = inflater.inflate(R.layout.file_item_2, null); 
				 holder.fileIcon = convertView.findViewById(R.id.fileIcon2);
		         holder.fileType = convertView.findViewById(R.id.fileType2);
		         holder.fileTitle = convertView.findViewById(R.id.fileTitle2);	        
		         holder.fileLastModified = convertView.findViewById(R.id.fileLastModified2);
		         holder.itemPosition = convertView.findViewById(R.id.itemPosition2);
		         holder.fileInfo = convertView.findViewById(R.id.fileInfo2);
		         convertView.setTag(holder);					  
			} else {
				   holder = (ViewHolder)convertView.getTag();
			}
			
			// With 600 rows cached, showing any position above 580 starts a load, but only for
			// folders FileUtils reports as holding more than 700 entries.
			if(position > listDataSize - 20 && (FileUtils.getFolderLenth()>700)){
				addListData();
			}
			// The last position is the footer, inflated fresh each time and tagged so the click
			// listener and recycling can tell it apart.
			if(this.getCount() == position+1){	
				convertView = inflater.inflate(R.layout.file_item_2_add_more, null);
				TextView txtAddMore = convertView.findViewById(R.id.txtAddMore);
				// Text follows the shared FileUtils flag: 1 shows a loading message, any other
				// value says everything is loaded.
				if(FileUtils.isShutDown()==1){
					txtAddMore.setText("正在加载更多……");
				}else{
					txtAddMore.setText("全部载入完成");
				}
				convertView.setTag("footer");
			}else{
				holder.position = position;
				holder.file = listData.get(position).file;
				holder.fileLastModified.setText("最后修改时间："+FileUtils.getLastModified(listData.get(position).lastModified));
				holder.itemPosition.setText(""+(position+1));
				
				// Sort types 3 and 4 highlight the modified time in green; other types use grey.
				if(settingData.fileSortType ==3||settingData.fileSortType ==4){
					holder.fileLastModified.setTextColor(0xff5eac0b);
				}else{
					holder.fileLastModified.setTextColor(0xffa1a3a6);
				}
				if(listData.get(position).file.isDirectory()){//是文件夹
					holder.fileIcon.setBackgroundResource(R.drawable.folder_icon);
			        holder.fileTitle.setVisibility(View.VISIBLE);
			        holder.fileTitle.setText(pathTailor(position));
				    holder.fileType.setText("");
				    // For folders, FileData.fileSize is shown as a count of contained files; for
				    // files it is a byte length formatted by getFileSize.
				    holder.fileInfo.setText("文件夹"+"   "+"内含"+listData.get(position).fileSize+"个文件");
				}else{//是文件
					holder.fileIcon.setBackgroundResource(R.drawable.file_type_icon);
					holder.fileTitle.setVisibility(View.GONE);
					holder.fileType.setText(getFileType(listData.get(position).file.getPath()));
					holder.fileInfo.setText(listData.get(position).file.getName()+"   "+getFileSize(listData.get(position).fileSize));
				}
			}
			return convertView;
		}
		
		/**
		 * A Handler made with the default constructor binds to the looper of the thread that
		 * builds the adapter, so message 1 from the scan thread is handled there.
		 */
		Handler handler = new Handler(){	
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if(FileUtils.isShutDown()==1){
						FileUtils.shutDownThread(); //终止线程
					}
					// Copies the new list size into the cache so getCount grows and the new rows
					// plus the footer get drawn.
					listDataSize = listData.size();
					updateAdapter();
					break;
				default:
					break;
				}
			}
			
		};
	}
	/**
	 * Per-row cache of views plus the row's File, which the item click listener reads to decide
	 * whether and what to open.
	 */
	final class ViewHolder {
    	String filePath;
    	int position;
        LinearLayout fileIcon;
        TextView fileType;
        TextView fileTitle;
        TextView fileLastModified; 
        TextView itemPosition;
        TextView fileInfo;
        File file;
   }	
}
