package com.prirolia.waochi.lib.util;

import java.io.File;

public class FileUtil {

	/**
	 * Makes the directory and any missing parents. Returns the path, or "" when it cannot be made.
	 */
	public static String mkdir(String path) {
		File dir = new File(path);
		if (dir.isDirectory() || dir.mkdirs()) {
			return path;
		}
		return "";
	}
}
