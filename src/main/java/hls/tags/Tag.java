/*
 * Minimal tag contract: a TagType to dispatch on and a numeric start value.
 */
package hls.tags;

public interface Tag {
    TagType getType();

    double getStart();
}
