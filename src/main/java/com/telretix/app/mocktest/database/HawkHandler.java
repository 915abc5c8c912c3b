/*
 * Static helpers that read and write app state through the Hawk key-value store, one fixed string
 * key per getter and setter pair. Getters pass Hawk a default, either false or a new empty object
 * or list, so they return that default rather than null when nothing has been saved yet. The
 * saved-solution id list and the saved-solution list are separate keys. Lookup by id pairs them by
 * index, so ids and solutions must be added in matching order.
 */
package com.telretix.app.mocktest.database;

import com.telretix.app.mocktest.model.mock_package.PackageData;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageDetailModel;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageResponseModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestDetailModel;
import com.telretix.app.mocktest.model.mock_result_analysis.ResultAnalysisData;
import com.telretix.app.mocktest.model.mock_test.MockTestEntity;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class HawkHandler {

    //Boolean flag representing whether the grid is shown.
    public static boolean isGridShow() {
        // Hawk returns the given default when the key was never written, so a fresh install reads
        // false here. The key string must match the one in setGridShow or the flag never reads
        // back.
        return Hawk.get("isGridShow", false);
    }

    public static void setGridShow(boolean value) {
        Hawk.put("isGridShow", value);
    }

    //Save the mock test entity
    public static MockTestEntity getMockTestEntity() {
        // With nothing stored this returns a new MockTestEntity instead of null, so callers cannot
        // tell it apart from a saved empty entity.
        return Hawk.get("mockTestEntity", new MockTestEntity());
    }

    public static void setMockTestEntity(MockTestEntity entity) {
        Hawk.put("mockTestEntity", entity);
    }

    //Save the solution ids locally.
    public static List<String> getSavedSolutionIdList() {
        return Hawk.get("savedSolutionIdList", new ArrayList<String>());
    }

    public static void saveSolutionIdToList(String id) {
        // Reads the list, appends only when the id is absent, then writes the whole list back
        // under the same key. Because contains uses String.equals, adding an id twice leaves the
        // stored contents unchanged.
        List<String> savedSolutionIdList = getSavedSolutionIdList();
        if (!savedSolutionIdList.contains(id)) {
            savedSolutionIdList.add(id);
        }
        Hawk.put("savedSolutionIdList", savedSolutionIdList);
    }

    //Save the solution object locally.

    private static List<ResultAnalysisData> getSavedSolutionList() {
        return Hawk.get("savedSolutionList", new ArrayList<ResultAnalysisData>());
    }

    public static void saveSolutionToList(ResultAnalysisData resultAnalysisData) {
        List<ResultAnalysisData> savedSolutionList = getSavedSolutionList();
        // Duplicate detection relies on ResultAnalysisData.equals. getSavedSolution pairs entry i
        // here with entry i of savedSolutionIdList, so solutions must be added in the same order
        // as their ids.
        if (!savedSolutionList.contains(resultAnalysisData)) {
            savedSolutionList.add(resultAnalysisData);
        }
        Hawk.put("savedSolutionList", savedSolutionList);
    }

    public static ResultAnalysisData getSavedSolution(String id) {
        ResultAnalysisData resultAnalysisData = new ResultAnalysisData();
        // Walks the id list and, on a match, takes the solution at the same index; with no match
        // it returns the empty ResultAnalysisData made above, never null. Example: ids [a, b],
        // solutions [Sa, Sb], id b gives Sb.
        for (int i = 0; i < getSavedSolutionIdList().size(); i++) {
            if (getSavedSolutionIdList().get(i).equals(id)) {
                resultAnalysisData = getSavedSolutionList().get(i);
            }
        }
        return resultAnalysisData;
    }

    //Save Mock Test Package Details.
    public static MockPackageResponseModel getPackageDetails() {
        return Hawk.get("mockPackageResponseModel", new MockPackageResponseModel());
    }

    public static void setPackageDetails(MockPackageResponseModel detailsModel) {
        Hawk.put("mockPackageResponseModel", detailsModel);
    }

    //Get the result analysis data from local storage.
    public static ResultAnalysisData resultAnalysisData() {
        return Hawk.get("resultAnalysisData", new ResultAnalysisData());
    }

    public static void setResultAnalysis(ResultAnalysisData analysisData) {
        Hawk.put("resultAnalysisData", analysisData);
    }

    //Get individual mocktest Detail Model.
    public static MocktestDetailModel getMocktestDetailModel() {
        return Hawk.get("mocktestDetailModel", new MocktestDetailModel());
    }

    public static void setMocktestDetailModel(MocktestDetailModel detailModel) {
        Hawk.put("mocktestDetailModel", detailModel);
    }

    //Get the package data.
    public static PackageData getPackageData() {
        return Hawk.get("packageData", new PackageData());
    }

    public static void setPackageData(PackageData packageData) {
        Hawk.put("packageData", packageData);
    }

    //Get the whole mock test detail list.
    public static List<MockPackageDetailModel> getMockTestDetailList() {
        return Hawk.get("mockTestDetailList", new ArrayList<MockPackageDetailModel>());
    }

    public static void setMockTestDetailList(List<MockPackageDetailModel> detailList) {
        Hawk.put("mockTestDetailList", detailList);
    }

    //Track if "View All" mock test list is updated or not.
    public static boolean isViewALLMT_Updated() {
        return Hawk.get("isViewALLMT_Updated", false);
    }

    public static void setViewALLMT_Updated(boolean value) {
        Hawk.put("isViewALLMT_Updated", value);
    }

    //Track if Mock Test instructions were called.
    public static boolean isMockInstructionCalled() {
        return Hawk.get("isMockInstructionCalled", false);
    }

    public static void setMockInstructionCalled(boolean value) {
        Hawk.put("isMockInstructionCalled", value);
    }

    //Tracking if mock test review popup has been shown or not.
    public static boolean isReviewPopupShow() {
        // Key strings are what stored data is found by, and this one differs from the method name.
        // Renaming any key leaves values saved under the old key unread.
        return Hawk.get("isReviewPopupShowMT", false);
    }

    public static void setReviewPopupShow(boolean value) {
        Hawk.put("isReviewPopupShowMT", value);
    }

    //Tracking if user has rated the mock test or not.
    public static boolean isUserRated() {
        return Hawk.get("isUserRatedMockTest", false);
    }

    public static void setUserRated(boolean isRated) {
        Hawk.put("isUserRatedMockTest", isRated);
    }
}
