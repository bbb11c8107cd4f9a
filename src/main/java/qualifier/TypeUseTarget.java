/*
 * Runtime-retained annotation whose empty Target means Java source cannot place it on any element.
 * It is declared a Checker Framework subtype of TypeUseContainer.
 */
package qualifier;

import kotlin.annotation.MustBeDocumented;
import kotlin.annotation.Repeatable;


import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@MustBeDocumented
@Repeatable
@org.checkerframework.framework.qual.SubtypeOf(TypeUseContainer.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface TypeUseTarget {
}
