/*
 * Holds a package id and an ebook id as plain strings with getters and setters; both stay null
 * until set.
 */
package com.telretix.app.request;

public class EFrequencyBody {

    private String package_id;
    private String ebook_id;

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getEbook_id() {
        return ebook_id;
    }

    public void setEbook_id(String ebook_id) {
        this.ebook_id = ebook_id;
    }

    @Override
    public String toString() {
        // Prints both ids in single quotes. A null id appears as the text null inside the quotes.
        return "EFrequencyBody{" +
                "package_id='" + package_id + '\'' +
                ", ebook_id='" + ebook_id + '\'' +
                '}';
    }
}
