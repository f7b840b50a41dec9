// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: an ad session's configuration: the creative and impression types and who reports
// impressions (a) and media events (b).
package j7;

public final class c_2 {
    public final h_2 a;
    public final h_2 b;
    public final f_2 creativeType;
    public final g_2 impressionType;

    public c_2(f_2 creativeType, g_2 impressionType, h_2 impressionOwner, h_2 mediaEventsOwner) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.a = impressionOwner;
        this.b = mediaEventsOwner;
    }
}
