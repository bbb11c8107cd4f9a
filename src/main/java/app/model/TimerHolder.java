/*
 * Empty final class; it has no fields, methods or explicit constructor.
 */
package app.model;

public final class TimerHolder {}
