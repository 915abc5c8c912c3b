/*
 * Each addToCart call starts one Retrofit request and returns a new LiveData that receives exactly
 * one value. A 2xx answer gives its body, or an empty response when the body is missing. A 409
 * gives the error body parsed with Gson. Any other status, or a network failure, gives null. Every
 * non-null value carries the HTTP code, so the screen can tell a new add from one that was already
 * there.
 */
package com.telretix.app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.request.CartRequest;
import com.telretix.app.response.cart.CartPostBaseResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a course to the cart ("cart") or enrolls in a free course ("enroll/course") and publishes
 * the server's answer with its HTTP code; null when the call failed.
 */
public class CartViewModel extends ViewModel {

    /**
     * 409 Conflict is the only error status whose body is read.
     */
    private static final int CODE_ALREADY_ADDED = 409;

    public LiveData<CartPostBaseResponse> addToCart(CartRequest cartRequest, String action) {
        final MutableLiveData<CartPostBaseResponse> result = new MutableLiveData<>();
        CommunicationManager.getInstance().addToCart(cartRequest, action).enqueue(new Callback<CartPostBaseResponse>() {
            @Override
            public void onResponse(Call<CartPostBaseResponse> call, Response<CartPostBaseResponse> response) {
                CartPostBaseResponse body = null;
                if (response.isSuccessful()) {
                    // A missing body still becomes a non-null object, so the code can be attached.
                    body = response.body() != null ? response.body() : new CartPostBaseResponse();
                } else if (response.code() == CODE_ALREADY_ADDED) {
                    body = parseError(response);
                }
                if (body != null) {
                    body.setCode(response.code());
                }
                // postValue delivers to observers on the main thread whichever thread this runs
                // on.
                result.postValue(body);
            }

            @Override
            public void onFailure(Call<CartPostBaseResponse> call, Throwable t) {
                result.postValue(null);
            }
        });
        return result;
    }

    private static CartPostBaseResponse parseError(Response<CartPostBaseResponse> response) {
        CartPostBaseResponse body = null;
        if (response.errorBody() != null) {
            try {
                // errorBody().string() consumes the body, so it is read only once, here.
                body = new Gson().fromJson(response.errorBody().string(), CartPostBaseResponse.class);
            } catch (IOException | RuntimeException ignored) {
                // an unreadable error body still reports the code
            }
        }
        return body != null ? body : new CartPostBaseResponse();
    }
}
