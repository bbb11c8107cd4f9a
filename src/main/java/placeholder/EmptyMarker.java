/*
 * Empty final class with no members; it can be referenced as a type but stores nothing.
 */
package placeholder;

public final class EmptyMarker {}
