package com.zenbevo.scandandclear.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.zenbevo.scandandclear.pojo.FileData;
import com.zenbevo.scandandclear.pojo.SettingData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * Scans, sorts, lists and deletes files for the screens. A worker started with startThread()
 * runs while isShutDown() is 1; shutDownThread() sets it back to -1, which stops scan and
 * deleteFile early.
 */
public class FileUtils {
	private static volatile int threadFlag = -1;
	private static SettingData settingData;
	private static File[] openFolderFiles = new File[0];
	/** "/" followed by the distinct extensions of the last scan's files, each after a "/". */
	public static String allFileType = "/";

	public interface FileCountListener {
		void updateCount(int folderCount, int fileCount, int progress);
		void deleteCount(int now, int fileCount, int progress);
	}

	public static int isShutDown() {
		return threadFlag;
	}

	public static void startThread() {
		threadFlag = 1;
	}

	public static void shutDownThread() {
		threadFlag = -1;
	}

	public static void setSettingData(SettingData s) {
		settingData = s;
	}

	/** Lists what the settings look for under path; level 1 is the top, which reports progress. */
	public static List<FileData> scan(String path, FileCountListener listener, int level) {
		SettingData s = settingData;
		Set<String> extensions = new HashSet<String>();
		for (String ext : s.extFileExtension.split("[^\\p{L}\\p{N}]+")) {
			if (ext.length() > 0) extensions.add(ext.toLowerCase(Locale.ROOT));
		}
		List<FileData> result = new ArrayList<FileData>();
		walk(new File(path), level, s, extensions, listener, result, new int[2]);
		if (level == 1) listener.updateCount(-1, -1, 100);
		Set<String> types = new TreeSet<String>();
		for (FileData f : result) {
			if (!f.fileType.equals("directory") && f.fileType.length() > 0) types.add(f.fileType);
		}
		StringBuilder all = new StringBuilder();
		for (String type : types) all.append('/').append(type);
		allFileType = types.isEmpty() ? "/" : all.toString();
		getOrderbyFileList(result, s.fileSortType);
		return result;
	}

	/** counts holds the folders and files examined since the last progress report. */
	private static void walk(File dir, int level, SettingData s, Set<String> extensions,
			FileCountListener listener, List<FileData> result, int[] counts) {
		File[] entries = dir.listFiles();
		if (entries == null) return;
		for (int i = 0; i < entries.length && threadFlag == 1; i++) {
			File entry = entries[i];
			if (s.checkBoxScanPointFile || !entry.getName().startsWith(".")) {
				if (entry.isDirectory()) {
					counts[0]++;
					FileData data = toFileData(entry);
					boolean listed = (s.checkBoxScanTwo || s.lastIsFolderLayout)
							&& ((data.fileSize >= s.folderMin && (s.folderMax == -1 || data.fileSize <= s.folderMax))
									|| (data.fileSize == 0 && s.checkBoxScanEmptyFolder));
					if (listed) result.add(data);
					if (!listed || !s.isIntelligenceScan) walk(entry, level + 1, s, extensions, listener, result, counts);
				} else {
					counts[1]++;
					FileData data = toFileData(entry);
					float mb = data.fileSize / 1048576f;
					boolean typeMatches = data.fileType.length() > 0
							? extensions.isEmpty() || extensions.contains(data.fileType.toLowerCase(Locale.ROOT))
							: s.checkBoxScanNotHaveExtension;
					if ((s.checkBoxScanTwo || !s.lastIsFolderLayout) && typeMatches && mb >= s.fileMin
							&& (s.fileMax == -1 || mb <= s.fileMax)) {
						result.add(data);
					}
				}
			}
			if (level == 1) {
				listener.updateCount(counts[0], counts[1], (i + 1) * 100 / entries.length);
				counts[0] = 0;
				counts[1] = 0;
			}
		}
	}

	/** A folder's fileSize is its number of entries, a file's its length in bytes. */
	private static FileData toFileData(File file) {
		FileData data = new FileData();
		data.file = file;
		data.lastModified = file.lastModified();
		if (file.isDirectory()) {
			String[] names = file.list();
			data.fileSize = names == null ? 0 : names.length;
			data.fileType = "directory";
		} else {
			data.fileSize = file.length();
			data.fileType = getFileType(file.getName());
		}
		return data;
	}

	/** The text after the last dot, 1 to 4 characters, the dot not first; else "". */
	private static String getFileType(String name) {
		int k = name.lastIndexOf(".");
		if (k <= 0 || name.length() - k >= 6 || (k + 1) == name.length()) return "";
		return name.substring(k + 1);
	}

	/** Orders in place, folders first: 1 size descending, 2 size ascending, 3 time descending, 4 time ascending. */
	public static void getOrderbyFileList(List<FileData> list, final int type) {
		Collections.sort(list, new Comparator<FileData>() {
			public int compare(FileData a, FileData b) {
				boolean aFolder = a.fileType.equals("directory");
				if (aFolder != b.fileType.equals("directory")) return aFolder ? -1 : 1;
				switch (type) {
				case 1: return Long.compare(b.fileSize, a.fileSize);
				case 2: return Long.compare(a.fileSize, b.fileSize);
				case 3: return Long.compare(b.lastModified, a.lastModified);
				case 4: return Long.compare(a.lastModified, b.lastModified);
				default: return 0;
				}
			}
		});
	}

	public static void setOpenFolderFiles(String path) {
		File[] files = new File(path).listFiles();
		openFolderFiles = files == null ? new File[0] : files;
	}

	public static int getFolderLenth() {
		return openFolderFiles.length;
	}

	/** The opened folder's entries, ordered: all when start is -1, else the first start + count. */
	public static List<FileData> openFolder(SettingData s, int start, int count) {
		List<FileData> list = new ArrayList<FileData>();
		for (File file : openFolderFiles) list.add(toFileData(file));
		getOrderbyFileList(list, s.fileSortType);
		if (start == -1) return list;
		return new ArrayList<FileData>(list.subList(0, Math.min(start + count, list.size())));
	}

	/** Deletes each entry with all it holds; returns the entries whose file is gone. */
	public static List<FileData> deleteFile(List<FileData> list, FileCountListener listener) {
		for (int i = 0; i < list.size() && threadFlag == 1; i++) {
			File file = list.get(i).file;
			deleteTree(file, i + 1, new int[] {0, countFiles(file)}, listener);
		}
		List<FileData> deleted = new ArrayList<FileData>();
		for (FileData data : list) {
			if (!data.file.exists()) deleted.add(data);
		}
		return deleted;
	}

	private static int countFiles(File file) {
		File[] children = file.listFiles();
		if (children == null) return file.isFile() ? 1 : 0;
		int n = 0;
		for (File child : children) n += countFiles(child);
		return n;
	}

	/** done holds the files deleted so far in this entry and the entry's total. */
	private static void deleteTree(File file, int now, int[] done, FileCountListener listener) {
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length && threadFlag == 1; i++) deleteTree(children[i], now, done, listener);
			if (threadFlag == 1) file.delete();
		} else if (file.delete()) {
			done[0]++;
			listener.deleteCount(now, done[0], done[1]);
		}
	}

	public static Intent getOpenFileIntent(File file) {
		String name = file.getName();
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		return intent;
	}

	public static String getLastModified(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
	}
}
