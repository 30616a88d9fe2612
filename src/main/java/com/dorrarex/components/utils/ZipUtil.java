package com.dorrarex.components.utils;

import android.util.Log;

import com.dorrarex.components.webfilter.StreamUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * Unzip provided zip file to target directory.
     *
     * @param zipFileToExtract file to unzip.
     * @param targetDir        where unzip to.
     */
    public static boolean unzip(File zipFileToExtract, String targetDir) {
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        ZipInputStream zipInputStream = null;
        ZipEntry zipEntry;
        try {
            // Every exception is logged and makes the result false. Entries extracted before a
            // failure stay on disk.
            inputStream = new FileInputStream(zipFileToExtract);
            zipInputStream = new ZipInputStream(inputStream);
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + zipEntry.getName());

                // skip entries that would land outside the target directory
                File entryFile = new File(targetDir, zipEntry.getName());
                // The trailing separator stops a sibling such as "outX" from passing as a child of
                // "out". An entry resolving to the target directory itself is skipped too.
                if (!entryFile.getCanonicalPath().startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
                    continue;
                }

                if (zipEntry.isDirectory()) {
                    createDir(targetDir, zipEntry.getName());
                } else {
                    // Each entry's stream is closed before moving on. The finally block closes the
                    // last one if copying fails. A file's folder may have no entry of its own.
                    entryFile.getParentFile().mkdirs();
                    outputStream = new FileOutputStream(new File(targetDir, zipEntry.getName()));
                    StreamUtilities.forward(zipInputStream, outputStream);
                    zipInputStream.closeEntry();
                    outputStream.close();
                }
            }
            return true;
        } catch (Exception ex) {
            Log.e("Decompress", "unzip failed", ex);
            return false;
        } finally {
            // Closing the zip stream also closes the file stream it wraps.
            StreamUtilities.silentClose(zipInputStream);
            StreamUtilities.silentClose(outputStream);
        }
    }

    private static void createDir(String parent, String destDirectory) {
        File dir = new File(parent, destDirectory);

        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }
}
