/*
 * Gson model linking an e-book to its package, with the nested Ebook; it is also the value
 * EbookDao serializes into each database row.
 */
package com.telretix.app.ebook.Model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a package's e-book list; also the row kept in EbookDatabase once downloaded.
 */
public class EbookBaseModel {

    @SerializedName("id")
    private Long id;

    @SerializedName("ebook_id")
    private Long ebookId;

    @SerializedName("package_id")
    private Long packageId;

    @SerializedName("ebook")
    private Ebook ebook;

    public Long getId() {
        return id;
    }

    public Long getEbookId() {
        // The top-level ebook_id may be missing, and then the nested ebook's id is used. E.g.
        // ebookId null and ebook.id 42 gives 42; both missing gives null, which the DAO and
        // EbookHawk treat as nothing to store.
        if (ebookId == null && ebook != null) {
            return ebook.getId();
        }
        return ebookId;
    }

    public Long getPackageId() {
        return packageId;
    }

    public Ebook getEbook() {
        return ebook;
    }
}
