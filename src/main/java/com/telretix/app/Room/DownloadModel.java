/*
 * Plain holder filled from one cursor row by DownloadDAO; both fields are set only in the
 * constructor.
 */
package com.telretix.app.Room;

/**
 * One downloaded video file, a row of the "downloads" table of {@link DownloadDb}.
 */
public class DownloadModel {

    private long id;
    private String fileName;

    public DownloadModel(long id, String fileName) {
        this.id = id;
        this.fileName = fileName;
    }
}
