package media.cast;

/**
 * Empty marker type. QueueAdapterListener takes one in its constructor and ignores it.
 */
public final class QueueConstants {

}
