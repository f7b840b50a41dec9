/*
 * Kinds of timed text track a caption entry can carry.
 */
package app.captions.kind;

public enum TrackType {
   CAPTIONS,
   CHAPTERS,
   THUMBNAILS
}
