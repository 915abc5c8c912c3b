/*
 * Holds the full detail of one package as parsed by Gson. It covers the package's scalar settings
 * and category data, free and paid mock lists built from MockPackageDetailModel, the student's
 * enrolments and attempts, instructions, author and ratings. Annotated fields read from the key
 * named in @SerializedName, and unannotated ones rely on the field name matching the key. Most
 * members have only getters, so outside code mostly reads what parsing filled in.
 */
package com.telretix.app.mocktest.model.mock_package_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telretix.app.mocktest.model.mock_package.PackageAuthor;
import com.telretix.app.utils.UserRatedModel;

import java.util.List;

public class MockPackageResponseModel {

    @Expose
    @SerializedName("id")
    private Long id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("tag")
    private String tag;
    @Expose
    @SerializedName("start")
    private String start;
    @Expose
    @SerializedName("end")
    private String end;
    /**
     * validity, instructionMedium and featuredStatus are primitive doubles, so an absent key reads
     * as 0.0, not null.
     */
    @Expose
    @SerializedName("validity")
    private double validity;
    @Expose
    @SerializedName("header_url")
    private String headerUrl;
    @Expose
    @SerializedName("coupon_applicable")
    private Boolean couponApplicable;
    @Expose
    @SerializedName("live")
    private Boolean live;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("instruction_medium")
    private double instructionMedium;
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("featured_status")
    private double featuredStatus;
    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("category_id")
    private Long categoryId;
    @Expose
    @SerializedName("sub_category_id")
    private Long subCategoryId;
    /**
     * The field is typed Object, so Gson's default object mapping picks the Java type from the
     * JSON: a number becomes a Double, text a String and an object a map. Callers check the type
     * before casting.
     */
    private Object rating_count;
    @Expose
    @SerializedName("category")
    private MockPackageCategory category;
    @Expose
    @SerializedName("sub_category")
    private MockPackageSubCategory subCategory;
    @Expose
    @SerializedName("instruction_mediums")
    private MockInstructionMediums instructionMediums;
    /**
     * These lists start null. A response without free_mocks, student_mocktest_packages,
     * mocktest_attempts or paid_mocks leaves the matching list null rather than empty, so callers
     * check before iterating.
     */
    @Expose
    @SerializedName("free_mocks")
    private List<MockPackageDetailModel> packageMocks_free = null;
    @Expose
    @SerializedName("student_mocktest_packages")
    private List<StudentMocktestPackage> studentMocktestPackages = null;
    private String rating;
    private String created_by = null;
    @Expose
    @SerializedName("mocktest_attempts")
    private List<MocktestAttempt> mocktestAttempts = null;
    @Expose
    @SerializedName("paid_mocks")
    private List<MockPackageDetailModel> package_mocks_paid = null;
    @Expose
    @SerializedName("instruction")
    private Instruction instruction;
    private PackageAuthor author;
    private List<UserRatedModel> has_rated;
    private List<UserRatedModel> review;

    /**
     * This is a primitive int, so an absent key reads as 0.
     */
    private int is_enrolled_count;

    public Object getRating_count() {
        return rating_count;
    }

    public String getRating() {
        return rating;
    }

    public List<UserRatedModel> getHas_rated() {
        return has_rated;
    }

    public List<UserRatedModel> getReview() {
        return review;
    }

    public int getIs_enrolled_count() {
        return is_enrolled_count;
    }

    public PackageAuthor getAuthor() {
        return author;
    }

    public void setAuthor(PackageAuthor author) {
        this.author = author;
    }

    public String getCreated_by() {
        return created_by;
    }

    public List<StudentMocktestPackage> getStudentMocktestPackages() {
        return studentMocktestPackages;
    }

    public void setStudentMocktestPackages(List<StudentMocktestPackage> studentMocktestPackages) {
        this.studentMocktestPackages = studentMocktestPackages;
    }

    public List<MocktestAttempt> getMocktestAttempts() {
        return mocktestAttempts;
    }

    public void setMocktestAttempts(List<MocktestAttempt> mocktestAttempts) {
        this.mocktestAttempts = mocktestAttempts;
    }

    public Instruction getInstruction() {
        return instruction;
    }

    public void setInstruction(Instruction instruction) {
        this.instruction = instruction;
    }

    public List<MockPackageDetailModel> getPackageMocks_free() {
        return packageMocks_free;
    }

    public List<MockPackageDetailModel> getPackage_mocks_paid() {
        return package_mocks_paid;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public double getValidity() {
        return validity;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public Boolean getCouponApplicable() {
        return couponApplicable;
    }

    public Boolean getLive() {
        return live;
    }

    public String getType() {
        return type;
    }

    public double getInstructionMedium() {
        return instructionMedium;
    }

    public String getStatus() {
        return status;
    }

    public double getFeaturedStatus() {
        return featuredStatus;
    }

    public String getPrice() {
        return price;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public Long getSubCategoryId() {
        return subCategoryId;
    }

    public MockPackageCategory getCategory() {
        return category;
    }

    public MockPackageSubCategory getSubCategory() {
        return subCategory;
    }

    public MockInstructionMediums getInstructionMediums() {
        return instructionMediums;
    }
}
