/*
 * Not a fun interface, so Kotlin callers implement it with an object expression.
 */
package listener

import state.BackupState

/** Told when a backup switch changes; the state carries only the switch that changed. */
interface BackupListener {
    fun onBackupConfigChanged(backupConfig: BackupState)
}
