/*
 * Empty final class with no fields, so it carries no payload.
 */
package app.model;

public final class VipStatusChangedEvent {}
