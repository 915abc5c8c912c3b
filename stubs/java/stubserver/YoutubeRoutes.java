// Stand-in for YouTube's player service, which the app asks for the streams of a YouTube video
// (AppUtils.getYoutubeDownloadUrl; its youtube_player_url setting points here). Served on the same
// port as the app's server. A video record ("youtube_videos") holds its "id", "title" and
// "formats" ([{ itag, url, mimeType, height }]).
//   POST youtubei/v1/player (JSON: videoId, context) → { playabilityStatus: { status: "OK" },
//        videoDetails: { videoId, title }, streamingData: { formats } }; an unknown video answers
//        status "ERROR" with its reason and no streamingData
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

final class YoutubeRoutes {

    private YoutubeRoutes() {
    }

    static void register() {
        StubServer.route("POST", "youtubei/v1/player", YoutubeRoutes::player);
    }

    private static JsonElement player(ApiRequest r) {
        // Only videoId is read; the context the app sends is ignored, whereas YouTube's service
        // shapes its reply by that client context.
        String videoId = r.str("videoId");
        List<JsonObject> found = StubServer.store().where("youtube_videos", DataStore.fieldIs("id", videoId));
        JsonObject status = new JsonObject();
        JsonObject reply = new JsonObject();
        reply.add("playabilityStatus", status);
        if (videoId == null || found.isEmpty()) {
            status.addProperty("status", "ERROR");
            status.addProperty("reason", "Video unavailable");
            return reply;
        }
        JsonObject video = found.get(0);
        status.addProperty("status", "OK");
        JsonObject details = new JsonObject();
        details.addProperty("videoId", videoId);
        details.add("title", video.get("title"));
        reply.add("videoDetails", details);
        JsonObject streamingData = new JsonObject();
        // streamingData carries only the stored formats, while YouTube's replies also carry
        // adaptiveFormats.
        streamingData.add("formats", video.has("formats") ? video.get("formats").deepCopy() : new JsonArray());
        reply.add("streamingData", streamingData);
        return reply;
    }
}
