package com.zenbevo.scandandclear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalScanActivityTest {
	LocalScanActivity start() {
		return Robolectric.buildActivity(LocalScanActivity.class).setup().get();
	}

	@Test
	public void startsOnMainScreenWithHelpOnFirstStartOnly() {
		LocalScanActivity activity = start();
		assertTrue(activity.main_textview1.isShown());
		assertEquals(View.GONE, activity.scanListView.getVisibility());
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help instanceof HelpDialog && help.isShowing());
		start();
		assertEquals(help, ShadowDialog.getLatestDialog());
	}
}
