/*
 * Final class without members; instances differ only by identity.
 */
package app.model;

public final class SharePreviewEvent {}
