/*
 * Replaces DeviceBridge's callback methods under Robolectric: each @Implementation takes over the
 * static method with the same signature and appends one colon-joined string of its arguments to
 * calls.
 */
package com.prirolia.waochi.lib;

import com.prirolia.waochi.lib.devicebridge.DeviceBridge;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records the callbacks DeviceBridge makes to the native game half, which is not in this project.
 */
@Implements(DeviceBridge.class)
public class ShadowDeviceBridge {

	/**
	 * Static so the static callbacks can reach it; nothing here resets it, so tests must clear it
	 * between runs.
	 */
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void showDialogWithTitleCallback(int id) {
		calls.add("dialog:" + id);
	}

	@Implementation
	protected static void viewInputFormTextCallback(boolean ret, int tag, String str) {
		calls.add("text:" + ret + ":" + tag + ":" + str);
	}

	@Implementation
	protected static void viewInputFormDateYmdCallback(boolean ret, int tag, String year, String month, String day) {
		calls.add("date:" + ret + ":" + tag + ":" + year + ":" + month + ":" + day);
	}

	@Implementation
	protected static void viewInnerWebViewCallback() {
		calls.add("web");
	}

	@Implementation
	protected static void viewInnerMovieViewCallback() {
		calls.add("movie");
	}

	@Implementation
	protected static void viewInnerMailViewCallback() {
		calls.add("mail");
	}

	@Implementation
	protected static void viewMediaFolderCallback(String path) {
		calls.add("media:" + path);
	}
}
