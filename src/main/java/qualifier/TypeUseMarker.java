/*
 * Runtime-retained type-use qualifier with no supertypes, so it tops a hierarchy; TypeUseContainer
 * is declared its subtype.
 */
package qualifier;



import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@org.checkerframework.framework.qual.SubtypeOf({})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE})
public @interface TypeUseMarker {
}
