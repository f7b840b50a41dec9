package app.event2;

import java.util.ArrayList;

import k0.o0_2;

/**
 * One entry of an ad schedule: an offset, a description, tags and a URL.
 */
public class AdScheduleItem {
    private final int offset;
    private final String description;
    private final ArrayList<String> tags;
    private final String url;


    public AdScheduleItem(int offset, @o0_2 String description, @o0_2 ArrayList<String> tags, @o0_2 String url) {
        this.offset = offset;
        this.description = description;
        // The tags list is stored as passed, and getTags() returns that same list.
        this.tags = tags;
        this.url = url;
    }

    @o0_2
    public String getDescription() {
        return description;
    }

    public int getOffset() {
        return offset;
    }

    @o0_2
    public String getUrl() {
        return url;
    }

    @o0_2
    public ArrayList<String> getTags() {
        return tags;
    }
}
