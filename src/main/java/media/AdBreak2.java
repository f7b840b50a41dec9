package media;

/**
 * An ad break as the page reports it.
 */
public class AdBreak2 {
    public final String name;
    public final Integer item;
    public final String breakId;
    public final String timeOffset;

    public AdBreak2(String name, Integer item, String breakId, String timeOffset) {
        this.name = name;
        this.item = item;
        this.breakId = breakId;
        this.timeOffset = timeOffset;
    }
}
