/*
 * Empty final class with no members; it can be used as a type but carries no data.
 */
package placeholder;

public final class EmptyTag {}
