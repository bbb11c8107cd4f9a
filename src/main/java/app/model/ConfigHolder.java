/*
 * Empty final class declaring nothing beyond the default constructor.
 */
package app.model;

public final class ConfigHolder {}
