/*
 * Describes one package as Gson reads it from JSON with no annotations, so each field name must
 * equal its JSON key. Most scalar data is kept as strings, including price, dates, flags and most
 * counts. Two counts are doubles, and four fields hold nested objects beside a list of
 * AverageRating. AllPackageDataHolder keeps lists of these and MyPackageData nests one, so
 * renaming a field changes what both of them parse.
 */
package com.telretix.app.mocktest.model.mock_package;

import java.util.List;

public class PackageData {

    /**
     * There are twenty string fields here. A JSON number or boolean under one of these keys is
     * stored as its text by Gson's string adapter, and an absent key leaves null. checkoutId is in
     * camel case unlike the rest, so under default naming its JSON key is checkoutId.
     */
    private String id, title, tag, start,
            end, validity, header_url, coupon_applicable,
            live, type, instruction_medium, status,
            featured_status, price, category_id,
            sub_category_id, free_mocks_count, paid_mocks_count,
            student_mocktest_packages_count, checkoutId;

    /**
     * These are primitive doubles, so an absent key reads as 0.0 rather than null, and a count of
     * 12 reads as 12.0; callers that show whole numbers must convert.
     */
    private double mocktest_attempts_count, package_mocks_count;

    /**
     * instruction_medium, a string, and instruction_mediums, an object, come from two separate
     * keys; filling one does not fill the other.
     */
    private PackageInstructionMedium instruction_mediums;

    private PackageCategory category;

    private PackageSubCategory sub_category;

    private PackageAuthor author;

    /**
     * expire_at differs from expired_at in MyPackageData; each is read only from its own exact
     * key.
     */
    private String expire_at;

    /**
     * There is no setter, so outside code can only read what parsing put here; the list is null
     * when the key is absent.
     */
    private List<AverageRating> avg_rating;

    public List<AverageRating> getAvg_rating() {
        return avg_rating;
    }

    public String getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(String expire_at) {
        this.expire_at = expire_at;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getHeader_url() {
        return header_url;
    }

    public void setHeader_url(String header_url) {
        this.header_url = header_url;
    }

    public String getCoupon_applicable() {
        return coupon_applicable;
    }

    public void setCoupon_applicable(String coupon_applicable) {
        this.coupon_applicable = coupon_applicable;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInstruction_medium() {
        return instruction_medium;
    }

    public void setInstruction_medium(String instruction_medium) {
        this.instruction_medium = instruction_medium;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFeatured_status() {
        return featured_status;
    }

    public void setFeatured_status(String featured_status) {
        this.featured_status = featured_status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(String sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public String getFree_mocks_count() {
        return free_mocks_count;
    }

    public void setFree_mocks_count(String free_mocks_count) {
        this.free_mocks_count = free_mocks_count;
    }

    public String getPaid_mocks_count() {
        return paid_mocks_count;
    }

    public void setPaid_mocks_count(String paid_mocks_count) {
        this.paid_mocks_count = paid_mocks_count;
    }

    /**
     * Returns the raw double, so 5 prints as 5.0 unless the caller formats it.
     */
    public double getPackage_mocks_count() {
        return package_mocks_count;
    }

    public void setPackage_mocks_count(double package_mocks_count) {
        this.package_mocks_count = package_mocks_count;
    }

    public double getMocktest_attempts_count() {
        return mocktest_attempts_count;
    }

    public void setMocktest_attempts_count(double mocktest_attempts_count) {
        this.mocktest_attempts_count = mocktest_attempts_count;
    }

    public String getStudent_mocktest_packages_count() {
        return student_mocktest_packages_count;
    }

    public void setStudent_mocktest_packages_count(String student_mocktest_packages_count) {
        this.student_mocktest_packages_count = student_mocktest_packages_count;
    }

    public PackageInstructionMedium getInstruction_mediums() {
        return instruction_mediums;
    }

    public void setInstruction_mediums(PackageInstructionMedium instruction_mediums) {
        this.instruction_mediums = instruction_mediums;
    }

    public PackageCategory getCategory() {
        return category;
    }

    public void setCategory(PackageCategory category) {
        this.category = category;
    }

    public PackageSubCategory getSub_category() {
        return sub_category;
    }

    public void setSub_category(PackageSubCategory sub_category) {
        this.sub_category = sub_category;
    }

    public PackageAuthor getAuthor() {
        return author;
    }

    public void setAuthor(PackageAuthor author) {
        this.author = author;
    }

    public String getCheckoutId() {
        return checkoutId;
    }

    public void setCheckoutId(String checkoutId) {
        this.checkoutId = checkoutId;
    }

    /**
     * checkoutId, expire_at and avg_rating are left out, so those three never appear in this
     * output. Numbers print unquoted and strings in single quotes, for example price='499'.
     */
    @Override
    public String toString() {
        return "PackageData{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", tag='" + tag + '\'' +
                ", start='" + start + '\'' +
                ", end='" + end + '\'' +
                ", validity='" + validity + '\'' +
                ", header_url='" + header_url + '\'' +
                ", coupon_applicable='" + coupon_applicable + '\'' +
                ", live='" + live + '\'' +
                ", type='" + type + '\'' +
                ", instruction_medium='" + instruction_medium + '\'' +
                ", status='" + status + '\'' +
                ", featured_status='" + featured_status + '\'' +
                ", price='" + price + '\'' +
                ", category_id='" + category_id + '\'' +
                ", sub_category_id='" + sub_category_id + '\'' +
                ", free_mocks_count='" + free_mocks_count + '\'' +
                ", paid_mocks_count='" + paid_mocks_count + '\'' +
                ", package_mocks_count=" + package_mocks_count +
                ", mocktest_attempts_count=" + mocktest_attempts_count +
                ", student_mocktest_packages_count='" + student_mocktest_packages_count + '\'' +
                ", instruction_mediums=" + instruction_mediums +
                ", category=" + category +
                ", sub_category=" + sub_category +
                ", author=" + author +
                '}';
    }
}
