package app.ui.popup;

/* 
 * 占位符
 */
public final class Placeholder {}
