/*
 * Holds a performer's tap id, name, image reference, set-list id and MusicBrainz id. The one image
 * field is read two ways: as a category when ImageCategories.getCategoryId gives 0 or more, or as
 * a web address when it starts with "http".
 */
package com.obrenor.app.model;

import com.obrenor.app.model.image.ImageCategories;

import java.io.Serializable;

/** A performer; the first artist of an event is its headliner. */
public class Artist implements Serializable {
    private String tapId;
    private String artistName;
    private String imageUrl;

    public String getTapId() {
        return tapId;
    }

    public void setTapId(String tapId) {
        this.tapId = tapId;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean hasCategoryImage() {
        return ImageCategories.getCategoryId(imageUrl) >= 0;
    }

    public boolean hasUrlImage() {
        // A null image reads as no url image, and any value starting with "http" passes, so https
        // addresses count too.
        return imageUrl != null && imageUrl.startsWith("http");
    }

    /**
     * For logs, showing only the tap id and the name, not the image or the other two ids.
     */
    public String toString() {
        return "<artist tapId=" + tapId + ", name=" + artistName + ">";
    }

    private String id;
    private String musicBrainzId;

    /** The artist's id at the set-list service. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMusicBrainzId() {
        return musicBrainzId;
    }

    public void setMusicBrainzId(String musicBrainzId) {
        this.musicBrainzId = musicBrainzId;
    }
}
