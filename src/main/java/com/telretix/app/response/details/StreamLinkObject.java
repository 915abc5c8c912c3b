/*
 * Read-only location data decoded by Gson. It holds no logic: joining a prefix with a path from
 * resolution_urls is left to callers.
 */
package com.telretix.app.response.details;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Where a video's renditions live: a JSON map of resolution to path ("playlist" for HLS),
 * and the CDN and bucket prefixes to put before them.
 */
public class StreamLinkObject {

    /**
     * Its toString() is JSON.
     */
    @SerializedName("resolution_urls")
    @Expose
    private JsonObject resolution_urls;
    /**
     * Both prefixes are kept as sent; each is null when its key is missing.
     */
    @SerializedName("cdn_prefix")
    @Expose
    private String cdn_prefix;
    @SerializedName("bucket_prefix")
    @Expose
    private String bucket_prefix;
    /**
     * 1 when the CDN prefix is to be used.
     */
    @SerializedName("cdn_enabled")
    @Expose
    private int cdnEnabled;

    /**
     * Look paths up by key, for example get("playlist") for HLS. JsonObject.get returns null for a
     * resolution that is not present.
     */
    public JsonObject getResolution_urls() {
        return resolution_urls;
    }

    public String getCdn_prefix() {
        return cdn_prefix;
    }

    public String getBucket_prefix() {
        return bucket_prefix;
    }

    /**
     * A primitive, so a missing key reads 0, as if the CDN were off.
     */
    public int getCdnEnabled() {
        return cdnEnabled;
    }
}
