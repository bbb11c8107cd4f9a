/*
 * Holds one HLS playlist after parsing: its URLs, the variant attributes, header tags and the
 * ordered segments. A parser fills it through the setters and addTs. Readers then take the
 * segments in insertion order, sum their durations, or ask whether keys, init sections or byte
 * ranges are involved. The segment list is created once and handed out live, so changes made
 * through getTsList show here.
 */
package com.quatelin.libparse.m3u8;

import java.util.ArrayList;
import java.util.List;

import app.m3u8.TsSegment;

/**
 * One parsed HLS playlist (M3U8Utils.parseM3U8Playlist): its URL, the variant's stream info and
 * its segments.
 */
public class M3U8 {
    /**
     * Starts empty rather than null, unless the URL constructor is given null.
     */
    private String mUrl = "";
    private String originUrl = "";
    private String parentUrl;
    private String audioUrl;
    private String resolution = "";
    private String mediaType = "video_audio";
    private int bandWidth;
    private boolean streamInfo;
    private int targetDuration;
    private int version;
    private int sequence;
    private boolean hasEndList;
    private boolean hasByteRange;
    /**
     * Stays null until set; hasEncryption treats null and empty the same.
     */
    private List<String> initUriList;
    private List<String> initKeyList;
    /**
     * Final and never null, so getDuration and getTsList need no null check.
     */
    private final List<TsSegment> tsList = new ArrayList<>();

    public M3U8() {
    }

    public M3U8(String url) {
        this.mUrl = url;
    }

    public void addTs(TsSegment ts) {
        tsList.add(ts);
    }

    /**
     * Returns the list itself, not a copy, so callers that add or remove entries change this
     * playlist.
     */
    public List<TsSegment> getTsList() {
        return tsList;
    }

    /** Sum of the segments' #EXTINF durations, in seconds. */
    public float getDuration() {
        // With no segments the result is 0. For example, segments of 6.0, 6.0 and 3.5 seconds give
        // 15.5.
        float total = 0f;
        for (TsSegment ts : tsList) {
            total += ts.getDuration();
        }
        return total;
    }

    /** Keys, init maps or byte ranges: the segments can't be read on their own. */
    public boolean hasEncryption() {
        // True when either list holds at least one entry or a byte range was seen. A null list
        // counts as empty.
        return (initKeyList != null && !initKeyList.isEmpty()) || (initUriList != null && !initUriList.isEmpty()) || hasByteRange;
    }

    public String getMUrl() { return mUrl; }
    public void setMUrl(String mUrl) { this.mUrl = mUrl; }
    public String getOriginUrl() { return originUrl; }
    public void setOriginUrl(String originUrl) { this.originUrl = originUrl; }
    public String getParentUrl() { return parentUrl; }
    public void setParentUrl(String parentUrl) { this.parentUrl = parentUrl; }
    public String getAudioUrl() { return audioUrl; }
    public void setAudioUrl(String audioUrl) { this.audioUrl = audioUrl; }
    public String getResolution() { return resolution; }
    public void setResolution(String resolution) { this.resolution = resolution; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
    public int getBandWidth() { return bandWidth; }
    public void setBandWidth(int bandWidth) { this.bandWidth = bandWidth; }
    public boolean getStreamInfo() { return streamInfo; }
    public void setStreamInfo(boolean streamInfo) { this.streamInfo = streamInfo; }
    public int getTargetDuration() { return targetDuration; }
    public void setTargetDuration(int targetDuration) { this.targetDuration = targetDuration; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public int getSequence() { return sequence; }
    public void setSequence(int sequence) { this.sequence = sequence; }
    public boolean getHasEndList() { return hasEndList; }
    public void setHasEndList(boolean hasEndList) { this.hasEndList = hasEndList; }
    public boolean getHasByteRange() { return hasByteRange; }
    public void setHasByteRange(boolean hasByteRange) { this.hasByteRange = hasByteRange; }
    public List<String> getInitUriList() { return initUriList; }
    public void setInitUriList(List<String> initUriList) { this.initUriList = initUriList; }
    public List<String> getInitKeyList() { return initKeyList; }
    public void setInitKeyList(List<String> initKeyList) { this.initKeyList = initKeyList; }
}
