/*
 * Assembles a PlayerConfigJson from newly created playlist item, related, sharing, advertising and
 * UI parsers; each create call builds its own set, so results share no parser instances.
 */
package app.json;


public class PlayerConfigJsonFactory {

    public static PlayerConfigJson create() {
        PlaylistItemJson playlistParser = PlaylistItemJsonFactory.create();
        RelatedConfigJson relatedParser = new RelatedConfigJson();
        SharingConfigJson sharingParser = new SharingConfigJson();
        AdvertisingConfigJson advertisingParser = new AdvertisingConfigJson();
        PlayerConfigConverter uiConfigParser = new PlayerConfigConverter();

        return new PlayerConfigJson(playlistParser, relatedParser, sharingParser, advertisingParser,
                uiConfigParser);
    }
}
