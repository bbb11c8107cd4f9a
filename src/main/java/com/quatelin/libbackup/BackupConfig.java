/*
 * A final class with no fields or methods, so it holds nothing.
 */
package com.quatelin.libbackup;

public final class BackupConfig {
}
