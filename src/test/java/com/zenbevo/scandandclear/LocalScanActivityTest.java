/*
 * Drives LocalScanActivity under Robolectric through each screen action, on files and folders made
 * in the emulated external storage with FileUtilsTest's helpers. It checks rows, labels, toasts,
 * dialogs, stored preferences and what is left on disk. Work the activity runs on a thread is
 * joined through its scanThread field, and the main looper is then drained so that results the
 * thread posts reach the views; most helpers pair an action with that drain. FileUtils keeps its
 * stop flag in a static field, so each test resets it first, and tests that need settings write
 * them before start() builds the activity.
 */
package com.zenbevo.scandandclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevo.scandandclear.pojo.FileData;
import com.zenbevo.scandandclear.utils.FileUtils;
import com.zenbevo.scandandclear.utils.FileUtilsTest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each job of the app, run from LocalScanActivity as a user would, on folders made in external storage. */
@RunWith(RobolectricTestRunner.class)
public class LocalScanActivityTest {
	File ext;
	LocalScanActivity a;
	SharedPreferences prefs;

	/**
	 * The FileUtils flag is static and outlives each activity, so it is set back to -1 here to
	 * keep a value of 1 from an earlier test out of this one.
	 */
	@Before
	public void setUp() {
		FileUtils.shutDownThread();
		// Every file and folder the tests make goes under this root, and the rows asserted below
		// come from it.
		ext = Environment.getExternalStorageDirectory();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences(LocalScanActivity.SETTING_INFOS, 0);
	}

	/**
	 * Both delegate to FileUtilsTest: a file holding that many zero bytes, or a folder holding
	 * that many one-byte files named f0, f1 and so on, with parent folders created.
	 */
	File file(String path, int bytes) throws IOException { return FileUtilsTest.file(ext, path, bytes); }

	File folder(String path, int entries) throws IOException { return FileUtilsTest.folder(ext, path, entries); }

	/**
	 * Builds, starts and resumes a fresh activity; on a first start it shows HelpDialog, which is
	 * closed here so later getLatestDialog calls return the test's own dialogs.
	 */
	void start() {
		a = Robolectric.buildActivity(LocalScanActivity.class).setup().get();
		Dialog help = ShadowDialog.getLatestDialog();
		if (help instanceof HelpDialog) help.dismiss();
	}

	/**
	 * Runs every task queued on the main looper, such as handler messages posted by worker
	 * threads; view assertions come after it.
	 */
	void idle() { shadowOf(Looper.getMainLooper()).idle(); }

	/**
	 * Waits for the worker, if one was started, then drains the looper; joining alone would leave
	 * the UI updates it posted unrun.
	 */
	void join(Thread t) throws InterruptedException {
		if (t != null) t.join();
		idle();
	}

	void click(View v) throws InterruptedException {
		v.performClick();
		idle();
	}

	/**
	 * scanThread is read after the click, so it is the thread that this click started.
	 */
	void scan() throws InterruptedException {
		a.btnScan.performClick();
		join(a.scanThread);
	}

	/**
	 * Presses the latest alert's positive button, then joins scanThread as well, since the
	 * confirmed action, such as a delete, may run on a worker.
	 */
	void confirm() throws InterruptedException {
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
		join(a.scanThread);
	}

	/**
	 * Only an ACTION_DOWN event is sent, and the back handling asserted below reacts to it.
	 */
	void back() { a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); }

	/**
	 * Reads names from the adapter's data rather than from the views, so rows scrolled out of
	 * sight are included, in list order.
	 */
	List<String> rows() {
		List<String> names = new ArrayList<String>();
		for (FileData f : a.listViewData) names.add(f.file.getName());
		return names;
	}

	/**
	 * getChildAt counts from the first visible row, so the adapter position is shifted by it; a
	 * row out of view gives null.
	 */
	View row(ListView list, int position) { return list.getChildAt(position - list.getFirstVisiblePosition()); }

	void clickRow(ListView list, int position) throws InterruptedException {
		// Fires the item-click listener as a tap would, with id 0, then drains the looper.
		list.performItemClick(row(list, position), position, 0);
		idle();
	}

	/** The filter bar's box that reads name. */
	CheckBox box(String name) {
		// Each child of the filter bar pairs a label with a box; children without a txtShowWhich
		// view are skipped, and null is returned when no label matches.
		for (int i = 0; i < a.showWhichLinearLayout.getChildCount(); i++) {
			View v = a.showWhichLinearLayout.getChildAt(i);
			TextView t = v.findViewById(R.id.txtShowWhich);
			if (t != null && t.getText().toString().equals(name)) return v.findViewById(R.id.checkBox);
		}
		return null;
	}

	String alert() { return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString(); }

	/**
	 * The second activity sees the same preferences; the latest dialog still being the first help
	 * shows that it opened no new one.
	 */
	@Test
	public void startsOnMainScreenWithHelpOnFirstStartOnly() {
		a = Robolectric.buildActivity(LocalScanActivity.class).setup().get();
		assertTrue(a.main_textview.isShown());
		assertEquals(View.GONE, a.scanListView.getVisibility());
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof HelpDialog && help.isShowing());
		start();
		assertEquals(help, ShadowDialog.getLatestDialog());
	}

	/**
	 * Only big and empty become rows. The counts fit a walk that does not enter big: big, small
	 * and empty make 3 folders, and small's three files plus a.log make 4, so big's 500 files are
	 * not counted.
	 */
	@Test
	public void scanListsWhatStoredSettingsFind() throws Exception {
		folder("big", 500); folder("small", 3); folder("empty", 0); file("a.log", 1);
		start();
		scan();
		assertEquals(Arrays.asList("big", "empty"), rows());
		assertFalse(a.main_textview.isShown());
		assertEquals("3", a.folderCount.getText().toString());
		assertEquals("4", a.fileCount.getText().toString());
		assertEquals("扫描", a.btnScan.getText().toString());
		assertEquals("清理", a.btnClear.getText().toString());
		assertEquals(8, a.showWhichLinearLayout.getChildCount());
		assertTrue(box("无扩展名").isChecked());
	}

	/**
	 * While the scan runs, the clear button stops it, with the flag at -1 and the label restored
	 * before the worker ends. After the join a second click only asks for confirmation, so no
	 * worker starts and the flag stays -1.
	 */
	@Test
	public void clearStopsScanThenCleans() throws Exception {
		folder("empty", 0);
		start();
		a.btnScan.performClick();
		assertEquals("停止", a.btnClear.getText().toString());
		a.btnClear.performClick();
		assertEquals(-1, FileUtils.isShutDown());
		assertEquals("清理", a.btnClear.getText().toString());
		join(a.scanThread);
		click(a.btnClear);
		assertEquals(-1, FileUtils.isShutDown());
		assertTrue(alert().startsWith("请确定所选文件均为缓存垃圾"));
	}

	/**
	 * Select-all and select-none change both the data flags and the drawn boxes; ticking one row's
	 * box afterwards changes only that row.
	 */
	@Test
	public void checkAllNoneAndOneRow() throws Exception {
		folder("e1", 0); folder("e2", 0);
		start();
		scan();
		click(a.btn_check_all);
		assertTrue(a.listViewData.get(0).checkBoxStatus && a.listViewData.get(1).checkBoxStatus);
		assertTrue(((CheckBox) row(a.scanListView, 1).findViewById(R.id.checkBox)).isChecked());
		click(a.btn_not_check);
		assertFalse(a.listViewData.get(0).checkBoxStatus || a.listViewData.get(1).checkBoxStatus);
		click(row(a.scanListView, 1).findViewById(R.id.checkBox));
		assertFalse(a.listViewData.get(0).checkBoxStatus);
		assertTrue(a.listViewData.get(1).checkBoxStatus);
	}

	@Test
	public void cleanDeletesTickedRowsAndReportsEmptyCleans() throws Exception {
		folder("e1", 0); folder("e2", 0); File kept = folder("e3", 0);
		start();
		scan();
		List<FileData> ticked = new ArrayList<FileData>();
		for (int i = 0; i < 3; i++) {
			// All three folders tie at 0 entries, so their row order is not fixed by size and the
			// rows to tick are picked by file instead.
			if (a.listViewData.get(i).file.equals(kept)) continue;
			click(row(a.scanListView, i).findViewById(R.id.checkBox));
			ticked.add(a.listViewData.get(i));
		}
		click(a.btnClear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// runOneTask runs only the dialog's queued button message, which starts the delete worker;
		// after the join, the worker's posted result is still waiting in the queue.
		shadowOf(Looper.getMainLooper()).runOneTask();
		a.scanThread.join();
		// Until the handler notifies it, the list view must see the count it last laid out, or its next layout throws.
		assertEquals(a.scanListView.getCount(), a.listAdapter.getCount());
		idle();
		// Once the queue drains, both ticked folders are gone and e3 is the only row left.
		assertFalse(ticked.get(0).file.exists() || ticked.get(1).file.exists());
		assertEquals(Arrays.asList("e3"), rows());
		assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
		// A second clean with nothing ticked still asks for confirmation, keeps e3 and shows the
		// other toast.
		click(a.btnClear);
		confirm();
		assertTrue(kept.exists());
		assertEquals("未清理成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Both rows tie on size at 0 entries, so only the time orders separate them; e1 is the older.
	 */
	@Test
	public void sortReordersAndStoresOrder() throws Exception {
		folder("e1", 0).setLastModified(1000000L);
		folder("e2", 0).setLastModified(2000000L);
		start();
		scan();
		click(a.btnSort);
		SortListDialog d = (SortListDialog) ShadowDialog.getLatestDialog();
		// The size-descend button starts with no background, and clicking it leaves the dialog
		// open, unlike the time buttons, which close it.
		assertNull(d.btnSort_size_descend.getBackground());
		click(d.btnSort_size_descend);
		assertTrue(d.isShowing());
		click(d.btnSort_time_ascend);
		assertFalse(d.isShowing());
		assertEquals(Arrays.asList("e1", "e2"), rows());
		click(a.btnSort);
		click(((SortListDialog) ShadowDialog.getLatestDialog()).btnSort_time_descend);
		assertEquals(Arrays.asList("e2", "e1"), rows());
		// Time descending is stored as 3, the value FileUtils.getOrderbyFileList sorts as newest
		// first.
		assertEquals(3, prefs.getInt(LocalScanActivity.FILE_sort_type, 1));
	}

	/**
	 * With both panels on, folders come first, then files by size: a.log 3 bytes, b.txt 2, noext
	 * 1.
	 */
	@Test
	public void filterBarShowsMatchingRows() throws Exception {
		prefs.edit().putBoolean(LocalScanActivity.CheckBox_scan_two, true).commit();
		folder("empty", 0); file("a.log", 3); file("b.txt", 2); file("noext", 1);
		start();
		scan();
		assertEquals(Arrays.asList("empty", "a.log", "b.txt", "noext"), rows());
		// Unticking a box changes the rows only once the bar's update button is clicked.
		click(box("文件夹"));
		click(a.showWhichLinearLayout.findViewById(R.id.btnUpdateData));
		assertEquals(Arrays.asList("a.log", "b.txt", "noext"), rows());
		click(box("log"));
		click(a.showWhichLinearLayout.findViewById(R.id.btnUpdateData));
		assertEquals(Arrays.asList("b.txt", "noext"), rows());
		// The all box is set pressed before its click, as under a touch; afterwards log is ticked
		// again and all four rows return.
		box("全部").setPressed(true);
		click(box("全部"));
		assertTrue(box("log").isChecked());
		click(a.showWhichLinearLayout.findViewById(R.id.btnUpdateData));
		assertEquals(4, rows().size());
	}

	@Test
	public void folderRowOpensPagedFolderDialog() throws Exception {
		File huge = folder("huge", 701);
		start();
		scan();
		clickRow(a.scanListView, 0);
		join(a.scanThread);
		OpenFolderListDialog d = (OpenFolderListDialog) ShadowDialog.getLatestDialog();
		// The title is a fixed label followed by the folder path with any leading /mnt removed.
		assertEquals("目录：" + huge.getPath().replaceFirst("^/mnt", ""), d.parentPath.getText().toString());
		// The first page holds 100 entries; selecting row 100 loads more on the dialog's own
		// worker.
		assertEquals(100, d.listData.size());
		d.openFolderListView.setSelection(100);
		idle();
		join(d.scanThread);
		// 700 is below the 701 entries because FileUtils.openFolder returns the first start +
		// count entries, a prefix rather than a slice from start.
		assertEquals(700, d.listData.size());
		click(d.btnCloseForlder);
		assertFalse(d.isShowing());
	}

	/**
	 * junk holds two entries, so it is walked and its empty a and b become rows beside keep. A
	 * long press opens the row's parent folder, and deleting that removes junk and both of its
	 * rows.
	 */
	@Test
	public void longPressDeletesRowsParentFolder() throws Exception {
		folder("junk/a", 0); folder("junk/b", 0); folder("keep", 0);
		start();
		scan();
		int junk = rows().indexOf("a");
		a.scanListView.getOnItemLongClickListener().onItemLongClick(a.scanListView, row(a.scanListView, junk), junk, 0);
		join(a.scanThread);
		OpenFolderListDialog d = (OpenFolderListDialog) ShadowDialog.getLatestDialog();
		assertEquals("目录：" + new File(ext, "junk").getPath().replaceFirst("^/mnt", ""), d.parentPath.getText().toString());
		click(d.btnDelectForlder);
		confirm();
		assertFalse(new File(ext, "junk").exists());
		assertEquals(Arrays.asList("keep"), rows());
	}

	/**
	 * With the folder layout off, files are listed and a.txt is row 0; a tap starts ACTION_VIEW
	 * with the MIME type of its extension.
	 */
	@Test
	public void fileRowsOpenWithTheirMimeType() throws Exception {
		prefs.edit().putBoolean(LocalScanActivity.LAST_is_folder_layout, false).commit();
		file("a.txt", 1);
		start();
		scan();
		clickRow(a.scanListView, 0);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("text/plain", open.getType());
		// A long press on a file row opens its parent folder, and tapping the dialog's first row
		// also starts a view activity.
		a.scanListView.getOnItemLongClickListener().onItemLongClick(a.scanListView, row(a.scanListView, 0), 0, 0);
		join(a.scanThread);
		OpenFolderListDialog d = (OpenFolderListDialog) ShadowDialog.getLatestDialog();
		idle();
		clickRow(d.openFolderListView, 0);
		assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
	}

	/**
	 * FOLDER_min written before start fills the dialog's lower field.
	 */
	@Test
	public void settingsAreFilledValidatedSavedAndUsed() throws Exception {
		prefs.edit().putInt(LocalScanActivity.FOLDER_min, 3).commit();
		folder("three", 3); folder("two", 2);
		start();
		click(a.btnListing);
		SettingDialog d = (SettingDialog) ShadowDialog.getLatestDialog();
		assertEquals("3", d.extFolderMinNum.getText().toString());
		d.extFolderMinNum.setText("5");
		d.extFolderMaxNum.setText("4");
		click(d.btnSaveSetting);
		// A lower bound above the upper one is refused with a toast, and the dialog stays open.
		assertEquals("下限不能大于上限", ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		d.extFolderMinNum.setText("2");
		// An empty upper field is accepted; the lower bound 2 is saved, and the next scan lists
		// three and then two by size.
		d.extFolderMaxNum.setText("");
		click(d.btnSaveSetting);
		assertFalse(d.isShowing());
		assertEquals(2, prefs.getInt(LocalScanActivity.FOLDER_min, 500));
		scan();
		assertEquals(Arrays.asList("three", "two"), rows());
		// The menu key opens the same dialog; restoring defaults clears the lower field and ticks
		// the empty-folder box.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		d = (SettingDialog) ShadowDialog.getLatestDialog();
		click(d.btnRecoverSetting);
		assertEquals("", d.extFolderMinNum.getText().toString());
		assertTrue(d.checkBoxScanEmptyFolder.isChecked());
		click(d.btnReturn);
		assertFalse(d.isShowing());
		click(a.btnListing);
		d = (SettingDialog) ShadowDialog.getLatestDialog();
		// 99999999999 is beyond the int range and is stored as Integer.MAX_VALUE.
		d.extFolderMaxNum.setText("99999999999");
		click(d.btnSaveSetting);
		assertEquals(Integer.MAX_VALUE, prefs.getInt(LocalScanActivity.FOLDER_max, -1));
	}

	@Test
	public void helpOpensFromSettingsAndCloses() throws Exception {
		start();
		click(a.btnListing);
		click(((SettingDialog) ShadowDialog.getLatestDialog()).btnHelp);
		HelpDialog help = (HelpDialog) ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		click(help.btnHelpCancel);
		assertFalse(help.isShowing());
	}

	/**
	 * From the list, back shows the main screen. There the first scan click only shows a toast and
	 * starts nothing; the second starts a scan, and back during it asks before leaving. After the
	 * join, two more backs keep the activity and a third finishes it.
	 */
	@Test
	public void backKeyReturnsRescansAndExits() throws Exception {
		folder("empty", 0);
		start();
		scan();
		back();
		assertTrue(a.main_textview.isShown());
		click(a.btnScan);
		assertEquals("再按一次重新扫描", ShadowToast.getTextOfLatestToast());
		assertEquals(-1, FileUtils.isShutDown());
		a.btnScan.performClick();
		back();
		assertEquals("正在扫描当中，确定退出？", alert());
		join(a.scanThread);
		assertEquals(Arrays.asList("empty"), rows());
		back();
		back();
		assertFalse(a.isFinishing());
		back();
		assertTrue(a.isFinishing());
	}
}
