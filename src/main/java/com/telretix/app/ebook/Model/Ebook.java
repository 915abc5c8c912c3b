/*
 * Gson model of one e-book file record. Besides the server's fields it carries two paths filled in
 * on the device. Both carry SerializedName, so they are written into and read back from the JSON
 * that EbookDao and EbookHawk store.
 */
package com.telretix.app.ebook.Model;

import com.google.gson.annotations.SerializedName;

/**
 * The e-book itself: its title, cover and remote file. newFilePath is the download URL built by
 * EbookUtil, storedPath the local file once downloaded.
 */
public class Ebook {

    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    @SerializedName("cover_image")
    private String coverImage;

    @SerializedName("file_path")
    private String filePath;

    @SerializedName("new_file_path")
    private String newFilePath;

    @SerializedName("stored_path")
    private String storedPath;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getNewFilePath() {
        return newFilePath;
    }

    public void setNewFilePath(String newFilePath) {
        this.newFilePath = newFilePath;
    }

    public String getStoredPath() {
        return storedPath;
    }

    /**
     * DownloadMethod sets this to the absolute path of the saved file, and ReaderActivity opens
     * the PDF from it.
     */
    public void setStoredPath(String storedPath) {
        this.storedPath = storedPath;
    }
}
