/*
 * Final subclass of BaseVideoViewModel that adds no members of its own.
 */
package viewmodel;

public final class VideoViewModel extends BaseVideoViewModel {}
