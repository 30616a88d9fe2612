package com.dorrarex.components.interfaces;

/**
 * Follows a download.
 */
public interface DownloadObserver {

    /**
     * Called with the running total of bytes loaded.
     *
     * @return true to cancel the download
     */
    boolean onDataLoaded(long totalBytesLoaded);

    void onLoadCompleted(boolean isError);
}
