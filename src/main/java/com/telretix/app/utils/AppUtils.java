/*
 * Groups stateless helpers that the screens call directly. Stored media and document names become
 * a remote address or a local download file, and YouTube links are resolved to a stream address in
 * the background and delivered on the main thread. Server error JSON, durations and MIME types are
 * converted for display or for viewer intents. Nothing is kept between calls except the constants
 * below.
 */
package com.telretix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.listener.ResponseListener;
import com.telretix.app.response.details.Assignment;
import com.telretix.app.response.details.ChapterVideo;
import com.telretix.app.response.details.Topic;
import com.telretix.app.response.details.TopicChapter;
import com.telretix.app.response.login.CommonBaseResponse;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Static helpers shared by the screens: emptiness checks, server error bodies, media and document
 * addresses, downloaded-file checks, durations and chat direction.
 */
public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    /**
     * Host prefix for stored media names; VIDEO_PATH or DOCUMENT_PATH goes between it and the
     * name.
     */
    private static final String MEDIA_BASE_URL = "https://media.example/prod/";
    private static final String VIDEO_PATH = "videos/courses/";
    private static final String DOCUMENT_PATH = "docs/courses/";
    /**
     * Sent in the player request body together with the client name.
     */
    private static final String YOUTUBE_CLIENT_VERSION = "19.09.37";

    public static boolean isEmpty(String value) {
        // True for null or length zero; a string of spaces counts as not empty.
        return TextUtils.isEmpty(value);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** Reads the server's JSON error body ({status, message, response}); null if there is none. */
    public static CommonBaseResponse getErrorResponse(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            // string() reads the body to its end, so it can be read only once; malformed JSON or a
            // failed read is logged and gives null, and Gson also gives null for an empty body.
            return new Gson().fromJson(errorBody.string(), CommonBaseResponse.class);
        } catch (Exception e) {
            Log.w(TAG, "getErrorResponse: unreadable error body", e);
            return null;
        }
    }

    /**
     * The address a course video or document is streamed/downloaded from. A full URL is returned
     * as it is; a stored file name is placed under the media host.
     */
    public static String generates3ShareUrl(String fileName, Context context, boolean isDocument) {
        if (fileName == null) {
            return null;
        }
        // A full address is used unchanged; a bare name such as "a.mp4" with isDocument false
        // becomes the media host, then VIDEO_PATH, then "a.mp4".
        if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
            return fileName;
        }
        return MEDIA_BASE_URL + (isDocument ? DOCUMENT_PATH : VIDEO_PATH) + fileName;
    }

    /**
     * Resolves a playable stream for a YouTube watch URL: YouTube's player service (the
     * youtube_player_url setting) lists the video's streams, and the muxed one of the highest
     * resolution is taken. On the main thread the counter gets a progressive source for it and the
     * listener its address; an unplayable video or a failed request is a failure and gives null.
     */
    public static void getYoutubeDownloadUrl(Context context, DataSource.Factory dataSourceFactory, String youtubeUrl,
                                             AsyncCounter<MediaSource> asyncCounter, AsyncListener<String> listener) {
        JsonObject client = new JsonObject();
        client.addProperty("clientName", "ANDROID");
        client.addProperty("clientVersion", YOUTUBE_CLIENT_VERSION);
        JsonObject requestContext = new JsonObject();
        requestContext.add("client", client);
        JsonObject body = new JsonObject();
        // The id is the v query parameter of the link; a link without one sends a null id.
        body.addProperty("videoId", Uri.parse(youtubeUrl).getQueryParameter("v"));
        body.add("context", requestContext);
        // The service address comes from resources; the body is the video id plus the client block
        // built above.
        Request request = new Request.Builder().url(context.getString(R.string.youtube_player_url))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        // enqueue runs the request off the calling thread and both callbacks come back on an
        // OkHttp worker thread, so each result is posted to the main handler before reaching the
        // counter or listener.
        DownloadWrapper.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "getYoutubeDownloadUrl: " + youtubeUrl, e);
                // A network failure goes the same way as a video without a stream: null is passed
                // on.
                DownloadWrapper.MAIN_HANDLER.post(() -> reportYoutubeStream(youtubeUrl, null, dataSourceFactory, asyncCounter, listener));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String streamUrl = null;
                try (ResponseBody responseBody = response.body()) {
                    JsonObject player = JsonParser.parseString(responseBody.string()).getAsJsonObject();
                    // Only the muxed formats list is searched; a reply without streamingData
                    // leaves formats null, the loop does not run and streamUrl stays null.
                    JsonArray formats = player.has("streamingData") ? player.getAsJsonObject("streamingData").getAsJsonArray("formats") : null;
                    int bestHeight = -1;
                    for (int i = 0; formats != null && i < formats.size(); i++) {
                        JsonObject format = formats.get(i).getAsJsonObject();
                        // Entries with a url compete by height, and a missing height counts as 0,
                        // which still beats the starting -1. Example: heights 360, 720, 720 pick
                        // the first 720 entry, since an equal height does not replace it.
                        int height = format.has("height") ? format.get("height").getAsInt() : 0;
                        if (format.has("url") && height > bestHeight) {
                            streamUrl = format.get("url").getAsString();
                            bestHeight = height;
                        }
                    }
                } catch (RuntimeException e) {
                    // JSON of another shape or a missing body throws a runtime exception; it is
                    // logged and any URL found before the failure is kept.
                    Log.w(TAG, "getYoutubeDownloadUrl: unreadable reply", e);
                }
                // Copied into a final local because the lambda cannot capture streamUrl, which the
                // loop reassigns.
                String resolved = streamUrl;
                DownloadWrapper.MAIN_HANDLER.post(() -> reportYoutubeStream(youtubeUrl, resolved, dataSourceFactory, asyncCounter, listener));
            }
        });
    }

    /**
     * Runs on the main thread. The counter, if given, gets exactly one success holding a
     * progressive source for the stream or one failure, so its count always advances; the
     * listener, if given, gets the address or null. Both may be used together.
     */
    private static void reportYoutubeStream(String youtubeUrl, String streamUrl, DataSource.Factory dataSourceFactory,
                                            AsyncCounter<MediaSource> asyncCounter, AsyncListener<String> listener) {
        if (streamUrl == null) {
            Log.w(TAG, "getYoutubeDownloadUrl: no playable stream for " + youtubeUrl);
        }
        if (asyncCounter != null) {
            if (streamUrl != null) {
                asyncCounter.success(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(streamUrl)));
            } else {
                asyncCounter.failure();
            }
        }
        if (listener != null) {
            listener.onResponse(streamUrl);
        }
    }

    /** True when the document (or video) has already been saved into the app's download folder. */
    public static boolean isFileDownloaded(String fileName, boolean isDocument) {
        // A null or empty name never counts as downloaded; otherwise the file from downloadedFile
        // is looked up on disk.
        return !isEmpty(fileName) && downloadedFile(fileName, isDocument).exists();
    }

    /** Where a video or document is downloaded to: its download folder, under the last segment of its name. */
    public static File downloadedFile(String fileName, boolean isDocument) {
        // Only the part after the last slash is kept, so "courses/12/notes.pdf" becomes
        // "notes.pdf" in the documents folder; the name must not be null.
        String[] parts = fileName.split("/");
        return new File(isDocument ? PathshalaConstants.DOWNLOAD_DIRECTORY_DOCS : PathshalaConstants.DOWNLOAD_DIRECTORY_VIDEO,
                parts[parts.length - 1]);
    }

    /** Sets the uri on the intent with the MIME type that fits the file's extension. */
    public static void setIntentType(String path, Uri uri, Intent intent) {
        // The platform can return an empty extension for names it does not accept, for example
        // ones with spaces; the text after the last dot is then used, so "My Notes.PDF" gives
        // "PDF".
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        if (isEmpty(extension) && path != null && path.lastIndexOf('.') >= 0) {
            extension = path.substring(path.lastIndexOf('.') + 1);
        }
        String type = null;
        if (!isEmpty(extension)) {
            // Lowercased because the switch in knownMimeType only has lowercase cases and the
            // platform table expects lowercase keys: "PDF" becomes "pdf".
            extension = extension.toLowerCase(Locale.ENGLISH);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type == null) {
                type = knownMimeType(extension);
            }
        }
        intent.setDataAndType(uri, type != null ? type : "*/*");
    }

    /**
     * Asked only when the platform table does not know the extension; images, videos and audio get
     * wildcard subtypes, and anything else gives null.
     */
    private static String knownMimeType(String extension) {
        switch (extension) {
            case "pdf":
                return "application/pdf";
            case "doc":
            case "docx":
                return "application/msword";
            case "ppt":
            case "pptx":
                return "application/vnd.ms-powerpoint";
            case "xls":
            case "xlsx":
                return "application/vnd.ms-excel";
            case "txt":
                return "text/plain";
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                return "image/*";
            case "mp4":
            case "3gp":
            case "mkv":
                return "video/*";
            case "mp3":
            case "wav":
                return "audio/*";
            default:
                return null;
        }
    }

    /**
     * A duration in minutes (the unit of the chapter videos' "duration", which the player also
     * reads as minutes) as "m:ss", or "h:mm:ss" from one hour on: 3.5 gives "3:30".
     */
    public static String getFormattedTimeString(double minutes) {
        // Minutes become whole seconds once, rounded to the nearest second, with negatives counted
        // as zero. Example: 75.25 gives 4515 s, that is 1 hour, 15 minutes and 15 seconds, shown
        // as "1:15:15"; -2 gives "0:00".
        long total = Math.round(Math.max(0, minutes) * 60);
        long hours = total / 3600;
        long mins = (total % 3600) / 60;
        long secs = total % 60;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, mins, secs);
        }
        return String.format(Locale.ENGLISH, "%d:%02d", mins, secs);
    }

    /**
     * The "topic - chapter" title of the course item whose video (or assignment document) is the
     * given file; a matching chapter video is also handed to the listener. Null when none matches.
     */
    public static String findTopicAndChapterName(List<Topic> topics, String fileName, ResponseListener listener) {
        if (topics == null || fileName == null) {
            return null;
        }
        // Topics are searched in order, and within a topic its chapter videos come before its
        // assignments; the first match wins.
        for (Topic topic : topics) {
            if (topic.getChapters() != null) {
                for (TopicChapter chapter : topic.getChapters()) {
                    if (chapter.getVideos() == null) {
                        continue;
                    }
                    for (ChapterVideo video : chapter.getVideos()) {
                        // A video matches on either its video or its stream field; only a video
                        // match is handed to the listener, never an assignment.
                        if (fileName.equals(video.getVideo()) || fileName.equals(video.getStream())) {
                            if (listener != null) {
                                listener.onResponse(video);
                            }
                            return topic.getTopicName() + " - " + chapter.getChapterName();
                        }
                    }
                }
            }
            if (topic.getAssignments() != null) {
                for (Assignment assignment : topic.getAssignments()) {
                    if (fileName.equals(assignment.getDocument())) {
                        return topic.getTopicName() + " - " + assignment.getAssignmentName();
                    }
                }
            }
        }
        return null;
    }

    /** True when the chat message was written by the signed-in student (it is addressed to someone else). */
    public static boolean isStudentChat(Integer toId) {
        // A null recipient counts as a message written by the student.
        return toId == null || toId != PathshalaApplication.getInstance().getPathshalaUserId();
    }
}
