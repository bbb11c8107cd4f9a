/*
 * Runtime-visible method annotation holding an expected throwable type, which defaults to
 * AssertionError, plus a boolean and an int that defaults to 1.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ExpectedFailure {
    Class<?> value() default AssertionError.class;

    boolean isAssertFalse() default false;

    int parameter() default 1;
}
