package com.telretix.app.home.response.popular;

/**
 * Reply type of a RetrofitPathshalaApi call that no screen reads yet.
 */
public class PopularCoursesResponse {
}
