/*
 * Holds one schedule entry made of an integer offset, a description, a list of tags and a URL, all
 * set in the constructor and read through getters.
 */
package app.event2;

import java.util.ArrayList;

import androidx.annotation.NonNull;

public class AdScheduleItem {
    private final int offset;
    private final String description;
    private final ArrayList<String> tags;
    private final String url;


    public AdScheduleItem(int offset, @NonNull String description, @NonNull ArrayList<String> tags, @NonNull String url) {
        this.offset = offset;
        this.description = description;
        // The tags list is kept by reference, so later changes made by the caller show through
        // getTags.
        this.tags = tags;
        this.url = url;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    public int getOffset() {
        return offset;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public ArrayList<String> getTags() {
        return tags;
    }
}
