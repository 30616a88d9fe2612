/*
 * Small file helpers: taking the name after the last slash, copying one file into another through
 * SharedUtils.copy, removing a directory, writing bytes over a file, and changing permissions by
 * running the chmod command.
 */
package com.dorrarex.components.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
	private FileUtils(){}

	public static String getFileName(String path) {

		String result = null;
		if (!TextUtils.isEmpty(path)) {
			int index = path.lastIndexOf('/');
			// A path with no slash or ending in a slash gives null, so "a/b.txt" gives "b.txt" but
			// "a/" gives null.
			if (index != -1) {
				if (path.length() > index + 1) {
					result = path.substring(index + 1);
				}
			}
		}

		return result;
	}

    public static void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				// Transfer bytes from in to out
				SharedUtils.copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	public static void deleteDir(String dirPath) {
		if (!TextUtils.isEmpty(dirPath)) {
			File dir = new File(dirPath);
			if (dir.exists()) {
				File[] files = dir.listFiles();
				if (files != null) {
					// Only direct children are removed and delete results are ignored, so a
					// subdirectory that still has entries stays, and then dir stays too.
					for (File file : files) {
						file.delete();
					}
				}
				dir.delete();
			}
		}
    }

	public static void saveToFile(byte[] buffer, File inFile) throws IOException {
		FileOutputStream os = new FileOutputStream(inFile, false);
		try {
			os.write(buffer);
			os.flush();
		} finally {
			os.close();
		}
	}

	public static void setReadableForAll(File file) throws IOException {
        // The mode is passed as decimal digits to the command, so 644 reaches chmod as the text
        // "644", read there as octal.
        chmod(644, file);
	}

    public static void chmod(int mode, File file) throws IOException {
        String[] command = {"chmod", String.valueOf(mode), file.getAbsolutePath()};

		Process process = Runtime.getRuntime().exec(command);
		try {
			// Any text on the error stream counts as failure and is thrown before waiting for the
			// process to end.
			String error = StringUtils.fromStream(process.getErrorStream());
			if (!StringUtils.isEmpty(error)) {
				throw new IOException(error);
			}

			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
    }
}
