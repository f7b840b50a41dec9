/*
 * Declares a documented runtime annotation with no members, itself tagged with MarkerType.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MarkerType
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface Marked {
}
