/*
 * Gson envelope holding a success flag and a nested page. The page carries the author records and
 * the link to the next page.
 */
package com.telretix.app.Follow.Model;

import com.google.gson.annotations.SerializedName;
import com.telretix.app.Teacher.Model.AuthorDetailModel;

import java.util.List;

/**
 * A page of educators or institutes (top lists and the user's followed ones).
 */
public class EducatorBaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("response")
    private EducatorPage response;

    public boolean isSuccess() {
        return success;
    }

    public EducatorPage getResponse() {
        return response;
    }

    /**
     * Unlike AnalyticsPaginatedResponse, getAuthorDetailModelList returns null when the data key
     * is missing. A caller must check for that before passing the list on, for example to
     * TopEducatorAdapter.addAll, which calls size on it.
     */
    public static class EducatorPage {

        @SerializedName("data")
        private List<AuthorDetailModel> authorDetailModelList;

        @SerializedName("next_page_url")
        private String nextPageUrl;

        public List<AuthorDetailModel> getAuthorDetailModelList() {
            return authorDetailModelList;
        }

        public String getNextPageUrl() {
            return nextPageUrl;
        }
    }
}
