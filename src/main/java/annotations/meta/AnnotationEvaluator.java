package annotations.meta;

import java.lang.annotation.Annotation;

import javax.annotation.Nonnull;

/**
 * Evaluates an annotation against a value.
 *
 * @see Certainty
 */
public interface AnnotationEvaluator<A extends Annotation> {
    /**
     * Evaluate the annotation for the given value.
     *
     * @param annotation to evaluate
     * @return the resulting {@link Certainty}
     */
    @Nonnull
    Certainty evaluate(@Nonnull A annotation, Object object);
}
