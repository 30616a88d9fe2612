/*
 * Opens HTTP streams from URLs and copies input streams into files in BUFFER_SIZE chunks,
 * optionally reporting progress to a DownloadObserver that can cancel the copy. The download
 * methods only open the connection and return its input stream, which the caller then passes to a
 * save method. saveFileAndChangeItsMode closes that stream, while saveFile leaves it open. Only
 * getFileSize disconnects its connection.
 */
package com.dorrarex.components.utils;

import com.dorrarex.components.interfaces.DownloadObserver;
import com.dorrarex.components.webfilter.StreamUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkFileUtils {

    private static final int BUFFER_SIZE = 4096;

    /**
     * Returns null instead of throwing when opening the connection or its stream fails, so callers
     * must check for null; both save methods return false for a null stream.
     */
    public static InputStream downloadFile(URL url) {
        HttpURLConnection conn = null;
        InputStream is = null;

        try {
            conn = (HttpURLConnection) url.openConnection();
            is = conn.getInputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return is;
    }

    /**
     * Works like downloadFile, but an IOException from openConnection or getInputStream reaches
     * the caller instead of becoming a null result.
     */
    public static InputStream downloadFileOrThrow(URL url) throws IOException {
        HttpURLConnection conn = null;
        InputStream is = null;

        conn = (HttpURLConnection) url.openConnection();
        is = conn.getInputStream();

        if (is == null) {
            throw new IOException();
        }

        return is;
    }

    /**
     * Deletes any existing destination, copies the stream, then closes both streams and makes the
     * file readable for all. Returns true only when the copy reached end of stream without the
     * observer cancelling; an IOException while copying returns false without calling
     * onLoadCompleted.
     */
    public static boolean saveFileAndChangeItsMode(InputStream inputStream, File destinationFile,
            DownloadObserver downloadObserver) {
        boolean result = false;
        if (inputStream != null) {
            destinationFile.delete();

            OutputStream outputStream = null;
            int totalBytesRead = 0;
            boolean isCancelled = false;

            try {
                outputStream = new FileOutputStream(destinationFile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int bytesRead = -1;

                // The observer is called after every read with the running total, including the
                // final read that returns -1; reads of 4096 and 904 bytes report 4096, then 5000,
                // then 5000 again at end of stream. A true return from onDataLoaded stops the loop
                // and makes the method return false, leaving a partial file behind.
                do {
                    bytesRead = inputStream.read(buffer);

                    if (bytesRead > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                        totalBytesRead += bytesRead;
                    }

                    if (downloadObserver != null) {
                        isCancelled = downloadObserver.onDataLoaded(totalBytesRead);
                    }
                } while (!isCancelled && bytesRead > 0);

            } catch (IOException e) {
                e.printStackTrace();
                // The finally block still runs before this return, so the streams are closed even
                // on failure.
                return result;
            } finally {
                // The file is made readable for all only when the output stream was opened; the
                // input stream is closed either way.
                if (outputStream != null) {

                    try {
                        outputStream.flush();
                        outputStream.close();
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        FileUtils.setReadableForAll(destinationFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    StreamUtilities.silentClose(inputStream);
                }
            }

            // Also reached after a cancel, and isError is always false at this point.
            if (downloadObserver != null) {
                boolean isError = false;
                downloadObserver.onLoadCompleted(isError);
            }

            result = !isCancelled;
        }

        return result;
    }

    /**
     * Like saveFileAndChangeItsMode, but with no observer and no mode change, and it returns true
     * once end of stream is reached. Only the output stream is closed; the input stream stays open
     * for the caller.
     */
    public static boolean saveFile(InputStream inputStream, File destinationFile) {
        boolean result = false;
        if (inputStream != null) {
            destinationFile.delete();

            OutputStream outputStream = null;

            try {
                outputStream = new FileOutputStream(destinationFile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int bytesRead = -1;

                do {
                    bytesRead = inputStream.read(buffer);

                    if (bytesRead > 0) {
                        outputStream.write(buffer, 0, bytesRead);
                    }

                } while (bytesRead > 0);

                result = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtilities.silentClose(outputStream);
            }
        }

        return result;
    }

    /**
     * openConnection does not contact the server; getContentLength performs the request and
     * returns -1 when the length is unknown, the same value returned here when openConnection
     * throws.
     */
    public static int getFileSize(URL url) {
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }

        int fileSize = conn.getContentLength();

        conn.disconnect();

        return fileSize;
    }
}
