/*
 * Holds one value per tag class, and each class returns its value from getType.
 */
package hls.tags;

public enum TagType {
    PROGRAM_DATE_TIME,
    DATE_RANGE,
    ID3,
    EMSG
}
