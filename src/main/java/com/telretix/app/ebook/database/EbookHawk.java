/*
 * Static accessors over Hawk key-value storage, each read returning a default when its key is
 * unset. Most are plain boolean flags shared between screens. The read-page map and one
 * stored-path key per e-book work as a pair. setLastReadPage writes them together after a download
 * and each time the reader shows a page. getLastReadPageIfDownloaded reads them together and
 * trusts a page only while the recorded file still exists.
 */
package com.telretix.app.ebook.database;

import com.orhanobut.hawk.Hawk;
import com.telretix.app.ebook.Model.EbookBaseModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Hawk-backed flags and state of the e-book screens: rating and refresh flags, the payment result,
 * the book the reader opens and the last read page of each downloaded book.
 */
public class EbookHawk {

    private static final String KEY_USER_RATED = "ebookUserRated";
    private static final String KEY_REFRESH_PKG_LIST = "ebookRefreshPkgListScreen";
    private static final String KEY_PAYMENT_STATUS = "ebookPaymentStatus";
    private static final String KEY_REVIEW_POPUP = "ebookReviewPopupShow";
    private static final String KEY_EBOOK_MODEL = "ebookModel";
    private static final String KEY_READ_PAGES = "ebookReadPages";

    public static boolean isUserRated() {
        return Hawk.get(KEY_USER_RATED, false);
    }

    public static void setUserRated(boolean userRated) {
        Hawk.put(KEY_USER_RATED, userRated);
    }

    public static boolean isRefreshPkgListScreen() {
        return Hawk.get(KEY_REFRESH_PKG_LIST, false);
    }

    public static void set_isRefreshPkgListScreen(boolean refresh) {
        Hawk.put(KEY_REFRESH_PKG_LIST, refresh);
    }

    public static boolean getPaymentStatus() {
        return Hawk.get(KEY_PAYMENT_STATUS, false);
    }

    public static void setPaymentStatus(boolean paymentDone) {
        Hawk.put(KEY_PAYMENT_STATUS, paymentDone);
    }

    public static void clearPaymentStatus() {
        // Deletes the key rather than writing false; getPaymentStatus then returns its false
        // default.
        Hawk.delete(KEY_PAYMENT_STATUS);
    }

    /** Whether the reader should ask for a rating of the package when it closes. */
    public static boolean isReviewPopupShow() {
        return Hawk.get(KEY_REVIEW_POPUP, false);
    }

    public static void setReviewPopupShow(boolean show) {
        Hawk.put(KEY_REVIEW_POPUP, show);
    }

    /** The e-book the reader opens. */
    public static EbookBaseModel getEbookModel() {
        // Hawk restores the stored object, or null when nothing was set.
        return Hawk.get(KEY_EBOOK_MODEL, null);
    }

    public static void setEbookModel(EbookBaseModel ebookBaseModel) {
        Hawk.put(KEY_EBOOK_MODEL, ebookBaseModel);
    }

    /**
     * The last page read (0 for a new download) of a downloaded e-book, or -1 when it is not
     * downloaded (or its file was removed).
     */
    public static int getLastReadPageIfDownloaded(EbookBaseModel ebookBaseModel) {
        if (ebookBaseModel == null || ebookBaseModel.getEbookId() == null) {
            return -1;
        }
        // The map is keyed by the id as a string, e.g. ebook id 42 is looked up under "42".
        Map<String, Integer> pages = getReadPages();
        Integer page = pages.get(String.valueOf(ebookBaseModel.getEbookId()));
        if (page == null) {
            return -1;
        }
        String storedPath = getStoredPath(ebookBaseModel.getEbookId());
        // A recorded page alone is not enough: the path saved with it must still point to an
        // existing file, or the book counts as not downloaded.
        if (storedPath == null || !new File(storedPath).exists()) {
            return -1;
        }
        return page;
    }

    /**
     * Records the page (0 right after the download) together with the downloaded file.
     */
    public static void setLastReadPage(Long ebookId, int page, String storedPath) {
        if (ebookId == null) {
            return;
        }
        // Reads a copy, updates it and writes the whole map back, so each call rewrites all
        // recorded pages.
        Map<String, Integer> pages = getReadPages();
        pages.put(String.valueOf(ebookId), page);
        Hawk.put(KEY_READ_PAGES, pages);
        // A null path keeps any path saved earlier, while the page is still updated.
        if (storedPath != null) {
            Hawk.put(KEY_READ_PAGES + "_path_" + ebookId, storedPath);
        }
    }

    private static String getStoredPath(Long ebookId) {
        // Each e-book's path lives under its own key: the read-pages key, then "_path_", then the
        // id.
        return Hawk.get(KEY_READ_PAGES + "_path_" + ebookId, null);
    }

    private static Map<String, Integer> getReadPages() {
        Map<String, Integer> pages = Hawk.get(KEY_READ_PAGES, null);
        // Copies into a new HashMap so the caller can change it freely; a missing map gives an
        // empty one.
        return pages != null ? new HashMap<>(pages) : new HashMap<>();
    }
}
