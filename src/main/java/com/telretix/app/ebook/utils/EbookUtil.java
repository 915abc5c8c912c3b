/*
 * Stateless helpers used before a download: one turns a server file path into a fetchable URL, the
 * other picks the app-private file the download is written to.
 */
package com.telretix.app.ebook.utils;

import android.content.Context;

import com.telretix.app.R;

import java.io.File;
import java.net.URL;

/**
 * Helpers of the e-book download: the URL to fetch and the local file to keep it in.
 */
public class EbookUtil {

    private static final String EBOOK_DIRECTORY = "ebooks";

    /**
     * A full URL is kept as it is; a server-relative file path is resolved against the app's
     * server base URL (string resource base_url).
     */
    public static String generatesUsableUrl(String filePath, Context context) {
        if (filePath == null) {
            return null;
        }
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            return filePath;
        }
        try {
            // java.net.URL resolves the path against the base. A path starting with "/" replaces
            // the base's whole path; one without it replaces only the part after the base's last
            // slash. A malformed base leaves filePath as it was.
            return new URL(new URL(context.getString(R.string.base_url)), filePath).toString();
        } catch (Exception e) {
            return filePath;
        }
    }

    /**
     * The app-private file for an e-book, named by its id and keeping the extension of the remote
     * file (".pdf" when there is none).
     */
    public static File getEbookFile(Context context, Long ebookId, String remotePath) {
        File dir = new File(context.getFilesDir(), EBOOK_DIRECTORY);
        if (!dir.exists()) {
            // The directory is created on first use under the app's files dir.
            dir.mkdirs();
        }
        String extension = ".pdf";
        if (remotePath != null) {
            String name = remotePath;
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            int slash = name.lastIndexOf('/');
            int dot = name.lastIndexOf('.');
            // The dot must follow the last slash and must not end the name, so a dot in the host
            // or a trailing dot keeps ".pdf". E.g. ".../files/book.epub?sig=1" gives ".epub",
            // while ".../files/book" gives ".pdf".
            if (dot > slash && dot < name.length() - 1) {
                extension = name.substring(dot);
            }
        }
        return new File(dir, "ebook_" + ebookId + extension);
    }
}
