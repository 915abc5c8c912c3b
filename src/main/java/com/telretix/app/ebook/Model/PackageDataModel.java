/*
 * Gson model of a package's detail: its description, price and validity, its ratings and reviews,
 * the author, its free and paid e-books, and the current student's purchase records. It is filled
 * entirely by Gson and returned whole from getters, so the lists and the rating JsonObject are
 * null whenever the server omits them.
 */
package com.telretix.app.ebook.Model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.utils.UserRatedModel;

import java.util.List;

/**
 * One e-book package as GET ebook/packages/{id} returns it.
 */
public class PackageDataModel {

    @SerializedName("id")
    private Long id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("validity")
    private String validity;

    @SerializedName("type")
    private String type;

    /**
     * Boxed, so an absent price stays null rather than 0.
     */
    @SerializedName("price")
    private Integer price;

    @SerializedName("header_url")
    private String headerUrl;

    @SerializedName("end_time")
    private String endTime;

    /**
     * Primitive, so an absent key reads as not wishlisted.
     */
    @SerializedName("is_wishlisted")
    private boolean wishlisted;

    @SerializedName("rating")
    private String rating;

    /**
     * Star buckets "1".."5" and "total_rating_count"; kept as a JSON object because the screen
     * reads it back from its JSON text.
     */
    @SerializedName("rating_count")
    private JsonObject rating_count;

    /**
     * Kept as the server's string, not a boolean.
     */
    @SerializedName("has_rated")
    private String has_rated;

    @SerializedName("author")
    private User author;

    @SerializedName("review")
    private List<UserRatedModel> review;

    @SerializedName("free_ebooks")
    private List<EbookBaseModel> freeEbooks;

    @SerializedName("paid_ebooks")
    private List<EbookBaseModel> paidEbooks;

    /**
     * May be null or empty; check both before reading an entry's checkout id.
     */
    @SerializedName("student_ebook_packages")
    private List<StudentEbookPackage> studentEbookPackages;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getValidity() {
        return validity;
    }

    public String getType() {
        return type;
    }

    public Integer getPrice() {
        return price;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isWishlisted() {
        return wishlisted;
    }

    public String getRating() {
        return rating;
    }

    public JsonObject getRating_count() {
        return rating_count;
    }

    public String getHas_rated() {
        return has_rated;
    }

    public User getAuthor() {
        return author;
    }

    public List<UserRatedModel> getReview() {
        return review;
    }

    public List<EbookBaseModel> getFreeEbooks() {
        return freeEbooks;
    }

    public List<EbookBaseModel> getPaidEbooks() {
        return paidEbooks;
    }

    public List<StudentEbookPackage> getStudentEbookPackages() {
        return studentEbookPackages;
    }
}
