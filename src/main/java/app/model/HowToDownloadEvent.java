/*
 * Fieldless final class; an instance holds no data at all.
 */
package app.model;

public final class HowToDownloadEvent {}
