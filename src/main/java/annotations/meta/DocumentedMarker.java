/*
 * Marker annotation with no members, retained at runtime and included in generated documentation.
 */
package annotations.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented @Retention(RetentionPolicy.RUNTIME)
public @interface DocumentedMarker { }
