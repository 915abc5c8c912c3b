/*
 * Pages are requested one at a time through CommunicationManager. Each successful page is added to
 * liveClassList and also given to the listener alone. The list lives as long as the ViewModel, so
 * it spans configuration changes and repeated loads until it is cleared.
 */
package com.telretix.app.home.viewmodel;

import androidx.lifecycle.ViewModel;

import com.telretix.app.home.request.YoutubeRequest;
import com.telretix.app.home.response.youtube.YoutubeResponse;
import com.telretix.app.home.response.youtube.YoutubeSnippet;
import com.telretix.app.network.CommunicationManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity-scoped list of a channel's YouTube classes. Each load adds its page to the kept list
 * and hands the page to the caller's listener.
 */
public class YoutubeClassesViewModel extends ViewModel {

    public interface YoutubeDataListener {
        /**
         * Gets the classes of the page, or null when the request failed.
         */
        void onYoutubeData(List<YoutubeSnippet> youtubeSnippets);
    }

    /**
     * Grows with every successful page and is only emptied by clearLiveClassList. Loading page 1
     * again without clearing duplicates its entries.
     */
    private final List<YoutubeSnippet> liveClassList = new ArrayList<>();

    /**
     * Call before starting again from page 1 or switching channel or event type, so old and new
     * classes do not mix.
     */
    public void clearLiveClassList() {
        liveClassList.clear();
    }

    public void loadYoutubeData(YoutubeRequest request, YoutubeDataListener listener) {
        Call<YoutubeResponse> call = CommunicationManager.getInstance().getScheduledClasses(request);
        // The listener is called synchronously on this path and later, from the Retrofit callback,
        // on the others, so callers must handle both.
        if (call == null) {
            listener.onYoutubeData(null);
            return;
        }
        call.enqueue(new Callback<YoutubeResponse>() {
            @Override
            public void onResponse(Call<YoutubeResponse> call, Response<YoutubeResponse> response) {
                YoutubeResponse body = response.body();
                // A null body, a null page or a missing data list all count as failure. An empty
                // data list is a success and delivers an empty list rather than null.
                if (response.isSuccessful() && body != null && body.getResponse() != null && body.getResponse().getData() != null) {
                    // A copy, so the list handed to the listener is separate from the server's
                    // list.
                    List<YoutubeSnippet> snippets = new ArrayList<>(body.getResponse().getData());
                    liveClassList.addAll(snippets);
                    listener.onYoutubeData(snippets);
                } else {
                    listener.onYoutubeData(null);
                }
            }

            @Override
            public void onFailure(Call<YoutubeResponse> call, Throwable t) {
                listener.onYoutubeData(null);
            }
        });
    }
}
