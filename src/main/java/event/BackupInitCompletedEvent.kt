package event

/** MainActivity starts the backup upload on it; the first commit posts it nowhere. */
class BackupInitCompletedEvent
