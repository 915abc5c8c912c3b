/*
 * Each method builds a new LiveData, starts its Retrofit request and returns the LiveData at once.
 * The value arrives later, set from the callback. Because every call has its own LiveData, an
 * observer sees only the result of the call it subscribed to. A call that cannot be built gets its
 * null value set right away, before the caller starts observing.
 */
package com.telretix.app.home.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.telretix.app.network.CommunicationManager;
import com.telretix.app.response.details.CourseDetailBaseResponse;
import com.telretix.app.response.details.CourseDetailResponse;
import com.telretix.app.response.details.enroll.EnrollGetDetailBaseResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads a course's detail and the user's enrollment in it. Each call returns its own LiveData,
 * which gets one value: the result, or null when the request fails.
 */
public class CoursesDetailNonLoginVM extends ViewModel {

    /**
     * Posts the enrollment reply when the server answers with success; any error code (the user
     * is not enrolled) or a failure posts null.
     */
    public LiveData<EnrollGetDetailBaseResponse> getCourseEnrollStatus(int courseId) {
        // A fresh LiveData per call, so repeated calls never share or replace each other's
        // results.
        MutableLiveData<EnrollGetDetailBaseResponse> enrollStatus = new MutableLiveData<>();
        Call<EnrollGetDetailBaseResponse> call = CommunicationManager.getInstance().checkCourseEnrollStatus(courseId);
        // No call to make: null is set synchronously, so this method must run on the main thread
        // for setValue.
        if (call == null) {
            enrollStatus.setValue(null);
            return enrollStatus;
        }
        call.enqueue(new Callback<EnrollGetDetailBaseResponse>() {
            @Override
            public void onResponse(Call<EnrollGetDetailBaseResponse> call, Response<EnrollGetDetailBaseResponse> response) {
                // Retrofit on Android runs these callbacks on the main thread, which is what
                // setValue needs. A success code with an empty body also posts null.
                enrollStatus.setValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<EnrollGetDetailBaseResponse> call, Throwable t) {
                enrollStatus.setValue(null);
            }
        });
        return enrollStatus;
    }

    /**
     * isEnrolledView true reads the enrolled student's view of the course (student/course/{id}),
     * false the public page (course/{id}).
     */
    public LiveData<CourseDetailResponse> getCourseDetailNonLogin(int courseId, boolean isEnrolledView) {
        MutableLiveData<CourseDetailResponse> courseDetail = new MutableLiveData<>();
        // The flag only picks which endpoint CommunicationManager calls; both replies are parsed
        // the same way.
        Call<CourseDetailBaseResponse> call = CommunicationManager.getInstance().getCourseDetail(courseId, isEnrolledView);
        if (call == null) {
            courseDetail.setValue(null);
            return courseDetail;
        }
        call.enqueue(new Callback<CourseDetailBaseResponse>() {
            @Override
            public void onResponse(Call<CourseDetailBaseResponse> call, Response<CourseDetailBaseResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The inner response may itself be null, so observers must still check for
                    // null after a success.
                    courseDetail.setValue(response.body().getResponse());
                } else {
                    courseDetail.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<CourseDetailBaseResponse> call, Throwable t) {
                courseDetail.setValue(null);
            }
        });
        return courseDetail;
    }
}
