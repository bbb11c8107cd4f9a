/*
 * Declares an empty final class with no members, state or behavior.
 */
package app.build.protolite;

public final class ProtoLiteHolder {
}
