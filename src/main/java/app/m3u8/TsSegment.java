/*
 * A mutable holder that a playlist parser fills in stages. setInfo records the segment's place and
 * length; setKey, setInitSegment and setByteRange record the tags that apply to it. Fields never
 * set stay null, 0 or false, so a segment with no key has a null key method. Getters return the
 * stored values unchanged.
 */
package app.m3u8;

/** One media segment of an HLS playlist, with the key, init map and byte range that apply to it. */
public class TsSegment {
    private String url;
    private float duration;
    private int index;
    private int sequence;
    private boolean discontinuity;
    private String keyMethod;
    private String keyUri;
    private String keyIv;
    private String initSegmentUri;
    private String initSegmentByteRange;
    private String byteRange;

    public void setInfo(String url, float duration, int index, int sequence, boolean discontinuity) {
        this.url = url;
        this.duration = duration;
        this.index = index;
        this.sequence = sequence;
        this.discontinuity = discontinuity;
    }

    public void setKey(String method, String uri, String iv) {
        this.keyMethod = method;
        this.keyUri = uri;
        this.keyIv = iv;
    }

    /**
     * The uri and byte range here belong to the init map. They are kept apart from the segment's
     * own range, which setByteRange sets.
     */
    public void setInitSegment(String uri, String byteRange) {
        this.initSegmentUri = uri;
        this.initSegmentByteRange = byteRange;
    }

    public void setByteRange(String byteRange) {
        this.byteRange = byteRange;
    }

    public String getUrl() { return url; }
    public float getDuration() { return duration; }
    public int getIndex() { return index; }
    public int getSequence() { return sequence; }
    public boolean getDiscontinuity() { return discontinuity; }
    public String getKeyMethod() { return keyMethod; }
    public String getKeyUri() { return keyUri; }
    public String getKeyIv() { return keyIv; }
    public String getInitSegmentUri() { return initSegmentUri; }
    public String getInitSegmentByteRange() { return initSegmentByteRange; }
    public String getByteRange() { return byteRange; }
}
