package qualifier;

import L9l66.l6_2;
import L9l66.llu67e5L_2;
import L9l66.u67e5u67e56LL9l_2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@l6_2
@llu67e5L_2
@u67e5u67e56LL9l_2(TypeUseContainer.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface TypeUseTarget {
}
