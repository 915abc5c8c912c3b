/*
 * Builds a share link for a course, video, quiz, live video, tutor or forum and hands it to a
 * listener. Callers call Initialise with the listener, then one Set method, which stores a path on
 * the app base URL in dynamicUrl, then GenerateDynamicLink. Each Set call overwrites the last one,
 * and generating reports the link and dismisses the application's progress dialog.
 */
package com.telretix.app.dynamicLink;

import android.net.Uri;
import android.util.Log;

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.telretix.app.app.PathshalaApplication;

public class DynamicLinkUtil implements DynamicLinkPresenter {

    private String baseUrl="https://links.example";
    private String dynamicUrl=null;
    private String dynamiclinkBaseUrl="https://app.example/";
    private DynamicLinkListener dynamicLinkListener=null;

    @Override
    public void Initialise(DynamicLinkListener dynamicLinkListener) {

        this.dynamicLinkListener = dynamicLinkListener;

    }

    @Override
    public void SetCourseDetailUrl(String id){
        Log.d("link", "SetCourseUrl: "+id+"   ");
        dynamicUrl=dynamiclinkBaseUrl+"course/"+id;
    }

    @Override
    public void SetCourseUrl(String id, String videoId) {
        Log.d("link", "SetCourseUrl: "+id+"   "+videoId);
        dynamicUrl=dynamiclinkBaseUrl+"course/"+id+"?video_id="+videoId;
    }

    @Override
    public void SetQuizUrl(String id) {
        Log.d("link", "SetCourseUrl: "+id);
        dynamicUrl=dynamiclinkBaseUrl+"quiz/"+id;
    }

    @Override
    public void SetYoutubeLiveUrl(String id, String videoId) {
        Log.d("link", "SetCourseUrl: "+id);
        dynamicUrl=dynamiclinkBaseUrl+"youtube_live/"+id+"?video_id="+videoId;
    }

    @Override
    public void SetTeacherUrl(String id) {
        Log.d("link", "SetCourseUrl: "+id);
        dynamicUrl=dynamiclinkBaseUrl+"tutor/"+id;
    }

    @Override
    public void SetForumUrl() {
        Log.d("link", "forum: ");
        // The forum path always uses the literal text null as its id segment.
        dynamicUrl=dynamiclinkBaseUrl+"forum/"+"null";
    }

    @Override
    public void GenerateDynamicLink() {

        // Hands back the long dynamic link (on baseUrl, built on the device) of the item set by the
        // Set*Url call, or that item's link itself when Firebase cannot build one
        String link = dynamicUrl;
        try {
            link = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse(dynamicUrl))
                    .setDomainUriPrefix(baseUrl).buildDynamicLink().getUri().toString();
        } catch (RuntimeException e) {
            Log.w("link", "GenerateDynamicLink: " + e);
        }
        dynamicLinkListener.OnDynamicLinkSuccessListener(link);
        PathshalaApplication.getInstance().dismissProgressDialog();

    }

}
