/*
 * Marks types only; CLASS retention keeps it in bytecode but out of reach of runtime reflection,
 * and javadoc lists it on annotated types.
 */
package app.marker;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ExposedMarker {
}
