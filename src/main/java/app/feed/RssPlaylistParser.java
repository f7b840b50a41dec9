/*
 * SAX handler that turns an RSS-style feed into a list of PlaylistItems. An item start opens a new
 * builder and caption list, and the item end attaches the captions and appends the built item.
 * Attribute values (source, content, thumbnail, track) are read when a tag opens. Text values
 * (title, description, image, guid) are read when it closes.
 */
package app.feed;

import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class RssPlaylistParser extends DefaultHandler {
    /**
     * Created on the first startElement of any tag, so it stays null only when no element was
     * parsed.
     */
    List<PlaylistItem> items = null;

    private PlaylistItem.Builder currentItem;

    private List<Caption> captions = null;

    private boolean collecting = false;

    private String text = "";

    private final String itemTag = "item";
    private final String titleTag = "title";
    private final String descriptionTag = "description";
    private final String contentTag = "content";
    private final String thumbnailTag = "thumbnail";
    private final String imageTag = "image";
    private final String sourceTag = "source";
    private final String trackTag = "track";
    private final String guidTag = "guid";
    private final String urlTag = "url";

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // SAX may split one text node over several calls, so pieces are appended rather than
        // assigned.
        if (collecting) text += new String(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {

        // Cleared on every end tag, so text after a child's closing tag inside a parent is not
        // added to the buffer.
        collecting = false;

        // currentItem is null until the first item starts, so channel-level title, description and
        // image elements are ignored.
        if (currentItem != null) {
            if (localName.equalsIgnoreCase(titleTag)) {
                // A title tag overwrites the previous one for this item. Image and thumbnail both
                // set the same field (the image), so the last one seen wins.
                currentItem.title(text);
            } else if (localName.equalsIgnoreCase(descriptionTag)) {
                currentItem.description(text);
            } else if (localName.equalsIgnoreCase(imageTag)) {
                currentItem.image(text);
            } else if (localName.equalsIgnoreCase(guidTag)) {
                currentItem.mediaId(text);
            } else if (localName.equalsIgnoreCase(itemTag)) {
                if (captions != null) {
                    currentItem.tracks(captions);
                }
                items.add(currentItem.build());
            }
        }
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        collecting = true;
        text = "";
        if (items == null) items = new ArrayList<>();
        // Only the item tag is matched on the qualified name; every other tag is matched on the
        // local name.
        if (qName.equalsIgnoreCase(itemTag)) {
            currentItem = new PlaylistItem.Builder();
            captions = new ArrayList<>();
        } else if (localName.equalsIgnoreCase(sourceTag)) {
            // source, content and thumbnail expect an item already started; before the first item
            // currentItem is null. source and content both set the same field (the file), so the
            // later tag wins.
            currentItem.file(atts.getValue("file"));
        } else if (localName.equalsIgnoreCase(trackTag)) {
            Caption caption = new Caption.Builder()
                    .file(atts.getValue("file"))
                    .build();
            // captions is null before the first item, so a track outside any item is built and
            // dropped.
            if (captions != null) {
                captions.add(caption);
            }
        } else if (localName.equalsIgnoreCase(contentTag)) {
            currentItem.file(atts.getValue(urlTag));
        } else if (localName.equalsIgnoreCase(thumbnailTag)) {
            currentItem.image(atts.getValue(urlTag));
        }
    }
}
