package qualifier;

import L9l66.u67e5u67e56LL9l_2;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Its meta-annotation references TypeUseMarker, which ties the two types together.
 */
@u67e5u67e56LL9l_2(TypeUseMarker.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE})
public @interface TypeUseContainer {
}
