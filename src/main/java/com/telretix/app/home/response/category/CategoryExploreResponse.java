package com.telretix.app.home.response.category;

/**
 * Reply type of a RetrofitPathshalaApi call that no screen reads yet.
 */
public class CategoryExploreResponse {
}
