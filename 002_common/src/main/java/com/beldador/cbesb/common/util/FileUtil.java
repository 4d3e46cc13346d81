/*
 * File copies and folder trees.
 */
package com.beldador.cbesb.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {

	/** Copies a file, making the folders of the destination as needed. */
	public static void copy(File src, File dest) throws IOException {
		if (dest.getParentFile() != null)
			dest.getParentFile().mkdirs();
		Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static void copy(String src, String dest) throws IOException {
		copy(new File(src), new File(dest));
	}

	/** Copies a file into a folder under its own name. */
	public static void copyFile(File src, String destDir) throws IOException {
		copy(src, new File(destDir, src.getName()));
	}

	public static boolean buildDirectory(File dir) {
		return dir.mkdirs() || dir.isDirectory();
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				deleteFile(child);
		return file.delete();
	}
}
