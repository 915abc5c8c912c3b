/*
 * A plain mutable holder with no validation: fields stay null until set, except page, which starts
 * at 1. The enum constants are lowercase, so each name() is lowercase text.
 */
package com.telretix.app.home.request;

/**
 * Parameters of a YouTube classes request: the channel, which events (scheduled or all), and the
 * page. CommunicationManager turns it into the query of youtube/scheduled/classes/{channelId}.
 */
public class YoutubeRequest {

    /**
     * scheduled asks for upcoming events only; all asks for every event.
     */
    public enum EventType {scheduled, all}

    public enum Type {video}

    public enum Part {snippet}

    private String channelId;
    private EventType eventType;
    private Type type;
    private Part part;
    /**
     * Starts at 1, so a new request fetches the first page unless the caller moves it on.
     */
    private int page = 1;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Part getPart() {
        return part;
    }

    public void setPart(Part part) {
        this.part = part;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
