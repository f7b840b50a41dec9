package annotations.meta;

/**
 * Outcome of an {@link AnnotationEvaluator} evaluation.
 *
 * @see AnnotationEvaluator
 */
public enum Certainty {
    /**
     * Ordinals follow declaration order, so reordering changes ordinal() and compareTo.
     */
    ALWAYS,
    UNKNOWN,
    MAYBE,
    NEVER
}
