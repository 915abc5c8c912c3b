package com.telretix.app.home.response.banner;

/**
 * Reply type of a RetrofitPathshalaApi call that no screen reads yet.
 */
public class HomeBannerResponse {
}
