/*
 * Checks FileUtils' scan filters, sort orders, extension list, progress reports, stop flag, folder
 * paging and tree deletion against trees built in a JUnit temporary folder. setUp fills a
 * SettingData with one baseline and sets the worker flag to 1. Each test changes single fields and
 * calls scan(), which installs the settings and returns the listed names in order, and tearDown
 * clears the flag. The static file and folder helpers are also used by the activity tests.
 */
package com.zenbevo.scandandclear.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbevo.scandandclear.pojo.FileData;
import com.zenbevo.scandandclear.pojo.SettingData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	File root;
	SettingData s;
	/**
	 * Both listener callbacks append their three numbers here, updates and deletes alike, so a
	 * test reads one ordered log.
	 */
	List<int[]> reports = new ArrayList<int[]>();
	FileUtils.FileCountListener listener = new FileUtils.FileCountListener() {
		public void updateCount(int folders, int files, int progress) { reports.add(new int[] {folders, files, progress}); }
		public void deleteCount(int now, int files, int total) { reports.add(new int[] {now, files, total}); }
	};

	@Before
	public void setUp() {
		root = tmp.getRoot();
		s = new SettingData();
		// Baseline: folders need at least 500 entries with no upper bound, files at most 0.05 MB,
		// any extension, with empty folders, extensionless and dot-named entries allowed, the
		// folder panel shown, listed folders not entered, and size descending.
		s.folderMin = 500; s.folderMax = -1; s.fileMin = 0; s.fileMax = 0.05f; s.extFileExtension = "";
		s.checkBoxScanEmptyFolder = s.checkBoxScanNotHaveExtension = s.checkBoxScanPointFile = true;
		s.isIntelligenceScan = s.lastIsFolderLayout = true;
		s.fileSortType = 1;
		// scan and deleteFile loop only while the flag is 1.
		FileUtils.startThread();
	}

	@After
	public void tearDown() { FileUtils.shutDownThread(); }

	File file(String path, int bytes) throws IOException { return file(root, path, bytes); }

	File folder(String path, int entries) throws IOException { return folder(root, path, entries); }

	/** Makes root/path holding bytes zero bytes. */
	public static File file(File root, String path, int bytes) throws IOException {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		// Writes the requested count of zero bytes, and the stream is closed even if the write
		// fails.
		try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[bytes]); }
		return f;
	}

	/** Makes the folder root/path holding entries one-byte files. */
	public static File folder(File root, String path, int entries) throws IOException {
		File d = new File(root, path);
		d.mkdirs();
		for (int i = 0; i < entries; i++) file(root, path + "/f" + i, 1);
		return d;
	}

	List<String> scan() {
		FileUtils.setSettingData(s);
		List<String> names = new ArrayList<String>();
		// Level 1 makes scan send per-entry progress and its closing report to the listener.
		for (FileData f : FileUtils.scan(root.getPath(), listener, 1)) names.add(f.file.getName());
		return names;
	}

	/**
	 * three holds 3, five 5 and empty 0. With a lower bound of 4, five passes, and empty passes
	 * only through the empty-folder flag. Bounds 3 to 4 without that flag keep three alone; with
	 * no upper bound, five and three are sorted by size.
	 */
	@Test
	public void folderCountBounds() throws IOException {
		folder("three", 3); folder("five", 5); folder("empty", 0);
		s.folderMin = 4;
		assertEquals(Arrays.asList("five", "empty"), scan());
		s.folderMin = 3; s.folderMax = 4; s.checkBoxScanEmptyFolder = false;
		assertEquals(Arrays.asList("three"), scan());
		s.folderMax = -1;
		assertEquals(Arrays.asList("five", "three"), scan());
	}

	/**
	 * The 0.05 MB cap is 52428.8 bytes, so big.log at 2 << 20 = 2 MB is out. long.backup has 6
	 * characters after its dot, so it counts as extensionless. The filter *.log;*.tmp splits into
	 * log and tmp, and b.TMP matches in lower case; from 1 MB up only big.log fits, and a 1.5 MB
	 * cap drops it.
	 */
	@Test
	public void fileSizeAndExtensions() throws IOException {
		file("a.log", 10); file("b.TMP", 20); file("c.txt", 30); file("noext", 40); file("big.log", 2 << 20);
		file("long.backup", 1);
		s.lastIsFolderLayout = false;
		assertEquals(Arrays.asList("noext", "c.txt", "b.TMP", "a.log", "long.backup"), scan());
		s.extFileExtension = "*.log;*.tmp"; s.checkBoxScanNotHaveExtension = false;
		assertEquals(Arrays.asList("b.TMP", "a.log"), scan());
		s.extFileExtension = ".log"; s.fileMin = 1; s.fileMax = -1;
		assertEquals(Arrays.asList("big.log"), scan());
		s.fileMax = 1.5f;
		assertEquals(Arrays.asList(), scan());
	}

	/**
	 * With only the folder panel shown, files are skipped; turning both panels on lists the file
	 * after the folder.
	 */
	@Test
	public void panelsChooseFoldersFilesOrBoth() throws IOException {
		folder("empty", 0); file("a.log", 1);
		assertEquals(Arrays.asList("empty"), scan());
		s.checkBoxScanTwo = true;
		assertEquals(Arrays.asList("empty", "a.log"), scan());
	}

	/**
	 * .cache holds one entry, below 500, so it is entered and its empty inner folder is listed;
	 * .hidden.log has extension log. Without dot entries, .cache is neither listed nor walked.
	 */
	@Test
	public void dotEntriesNeitherListedNorEntered() throws IOException {
		folder(".cache/inner", 0); file(".hidden.log", 2); file("seen.log", 1);
		s.checkBoxScanTwo = true;
		assertEquals(Arrays.asList("inner", ".hidden.log", "seen.log"), scan());
		s.checkBoxScanPointFile = false;
		assertEquals(Arrays.asList("seen.log"), scan());
	}

	/**
	 * top holds sub and x.log, two entries that meet the lower bound of 2, so intelligent scan
	 * lists it and goes no deeper; without it, the walk enters top and also lists the empty sub
	 * and the file.
	 */
	@Test
	public void intelligentScanDoesNotEnterListedFolders() throws IOException {
		folder("top/sub", 0); file("top/x.log", 1);
		s.folderMin = 2; s.checkBoxScanTwo = true;
		assertEquals(Arrays.asList("top"), scan());
		s.isIntelligenceScan = false;
		assertEquals(Arrays.asList("top", "sub", "x.log"), scan());
	}

	/**
	 * Folders lead in every order. By size, d2 has 2 entries and d1 has 1, big.log 100 bytes and
	 * small.log 1. By time, d1 at 3000000 is newer than d2 at 2000000, and small.log at 4000000 is
	 * newer than big.log at 1000000.
	 */
	@Test
	public void foldersFirstInEachSortOrder() throws IOException {
		File small = file("small.log", 1), big = file("big.log", 100);
		File d1 = folder("d1", 1), d2 = folder("d2", 2);
		small.setLastModified(4000000L); big.setLastModified(1000000L);
		d1.setLastModified(3000000L); d2.setLastModified(2000000L);
		s.folderMin = 1; s.checkBoxScanTwo = true;
		assertEquals(Arrays.asList("d2", "d1", "big.log", "small.log"), scan());
		s.fileSortType = 2;
		assertEquals(Arrays.asList("d1", "d2", "small.log", "big.log"), scan());
		s.fileSortType = 3;
		assertEquals(Arrays.asList("d1", "d2", "small.log", "big.log"), scan());
		s.fileSortType = 4;
		assertEquals(Arrays.asList("d2", "d1", "big.log", "small.log"), scan());
	}

	/**
	 * An empty root gives just the slash; noext adds no type, and jpg appears once, sorted before
	 * png.
	 */
	@Test
	public void allFileTypeListsDistinctExtensions() throws IOException {
		scan();
		assertEquals("/", FileUtils.allFileType);
		file("a.png", 1); file("b.jpg", 1); file("c.jpg", 1); file("noext", 1);
		s.lastIsFolderLayout = false;
		scan();
		assertEquals("/jpg/png", FileUtils.allFileType);
	}

	/**
	 * The top level holds a, b and c, giving three progress reports plus the closing (-1, -1,
	 * 100). Empty a and b are listed and not entered; c has two entries, is entered, and counts d
	 * and e.log, for 4 folders and 1 file in all; the third report is 3 * 100 / 3 = 100.
	 */
	@Test
	public void progressAndStopMidScan() throws IOException {
		folder("a", 0); folder("b", 0); folder("c/d", 0); file("c/e.log", 1);
		scan();
		assertEquals(4, reports.size());
		int folders = 0, files = 0;
		for (int[] r : reports.subList(0, 3)) { folders += r[0]; files += r[1]; }
		assertEquals(4, folders); assertEquals(1, files);
		assertEquals(100, reports.get(2)[2]);
		assertTrue(Arrays.equals(new int[] {-1, -1, 100}, reports.get(3)));
		reports.clear();
		FileUtils.setSettingData(s);
		// This listener clears the flag on the first report, so the loop ends after one top entry.
		// The closing report still arrives, making two, and that entry yields one row either way:
		// a or b itself, or d inside c.
		List<FileData> found = FileUtils.scan(root.getPath(), new FileUtils.FileCountListener() {
			public void updateCount(int folders, int files, int progress) { reports.add(null); FileUtils.shutDownThread(); }
			public void deleteCount(int now, int files, int total) {}
		}, 1);
		assertEquals(2, reports.size());
		assertEquals(1, found.size());
		assertEquals(-1, FileUtils.isShutDown());
	}

	/**
	 * big holds ten files and sub, 11 entries, and sub sorts first as the only folder. Start 4
	 * with count 600 gives min(604, 11) = 11, since pages are prefixes from 0.
	 */
	@Test
	public void openFolderPages() throws IOException {
		folder("big", 10); folder("big/sub", 0);
		FileUtils.setOpenFolderFiles(new File(root, "big").getPath());
		assertEquals(11, FileUtils.getFolderLenth());
		assertEquals(11, FileUtils.openFolder(s, -1, 0).size());
		List<FileData> page = FileUtils.openFolder(s, 0, 4);
		assertEquals(4, page.size());
		assertEquals("sub", page.get(0).file.getName());
		assertEquals(11, FileUtils.openFolder(s, page.size(), 600).size());
	}

	/**
	 * tree holds deep with its 2 files plus top.log, so its total is 3 and each deleted file
	 * reports (1, done, 3). x.log is entry 2, a lone file counted as 1, and kept.log, outside the
	 * list, stays.
	 */
	@Test
	public void deleteFolderTreeReportsEachFile() throws IOException {
		File tree = folder("tree/deep", 2);
		file("tree/top.log", 1);
		File kept = file("kept.log", 1);
		FileData a = new FileData(), b = new FileData();
		a.file = tree.getParentFile(); b.file = file("x.log", 1);
		List<FileData> gone = FileUtils.deleteFile(Arrays.asList(a, b), listener);
		assertFalse(a.file.exists() || b.file.exists());
		assertTrue(kept.exists());
		assertEquals(2, gone.size());
		assertEquals(4, reports.size());
		for (int i = 0; i < 3; i++) assertTrue(Arrays.equals(new int[] {1, i + 1, 3}, reports.get(i)));
		assertTrue(Arrays.equals(new int[] {2, 1, 1}, reports.get(3)));
	}
}
