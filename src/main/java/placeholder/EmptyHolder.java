/*
 * Empty final class with no members; it can be named as a type but holds no state.
 */
package placeholder;

public final class EmptyHolder {}
