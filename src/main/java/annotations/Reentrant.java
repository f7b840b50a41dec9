package annotations;

import java.lang.annotation.Documented;

/** Marks a method that may be called again from within one of its own callbacks. */
@Documented
public @interface Reentrant {
}
