/*
 * Empty final class; it declares no members beyond the default constructor.
 */
package io.task;

public final class TaskHolder {}
