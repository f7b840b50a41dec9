/*
 * Builds a PlaylistItemJson with a fresh serializer for each nested section;
 * PlayerConfigJsonFactory calls it to get its playlist parser.
 */
package app.json;

public class PlaylistItemJsonFactory {

    public static PlaylistItemJson create() {
        ImaDaiSettingsSerializer imaDaiSettingsParser = new ImaDaiSettingsSerializer();
        MediaSourceSerializer mediaSourceParser = new MediaSourceSerializer();
        CaptionSerializer captionParser = new CaptionSerializer();
        ExternalMetadataSerializer externalMetadataParser = new ExternalMetadataSerializer();
        AdBreakJson adBreakParser = new AdBreakJson();

        return new PlaylistItemJson(imaDaiSettingsParser, mediaSourceParser, captionParser,
                externalMetadataParser, adBreakParser);
    }
}
