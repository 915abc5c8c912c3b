package com.telretix.app.home.response.featured;

/**
 * Reply type of a RetrofitPathshalaApi call that no screen reads yet.
 */
public class FeaturedCoursesResponse {
}
