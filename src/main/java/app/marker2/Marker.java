/*
 * Empty final class with no fields or methods; instances carry no state.
 */
package app.marker2;

public final class Marker {}
