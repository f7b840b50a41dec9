/*
 * Declares a runtime-retained annotation that carries one string value, empty by default, and is
 * itself tagged with AnnotationTarget.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@AnnotationTarget
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Label {
    String value() default "";
}
