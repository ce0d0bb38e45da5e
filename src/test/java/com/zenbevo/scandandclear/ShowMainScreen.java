/*
 * Builds LocalScanActivity through the full Robolectric lifecycle and prints its visible view tree
 * to standard output, one line per view with class name, resource entry name and text, indented
 * two spaces per level; the single test asserts nothing.
 */
package com.zenbevo.scandandclear;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: launches LocalScanActivity as Android does and prints each visible view of its main screen. */
@RunWith(RobolectricTestRunner.class)
public class ShowMainScreen {
	@Test
	public void start() {
		LocalScanActivity activity = Robolectric.buildActivity(LocalScanActivity.class).setup().get();
		print(activity.findViewById(android.R.id.content), "");
	}

	private void print(View view, String indent) {
		// A view that is INVISIBLE or GONE is dropped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) return;
		// Only positive ids are looked up, so views without an id print none.
		String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
