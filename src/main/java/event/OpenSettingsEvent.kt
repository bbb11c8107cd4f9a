package event

/** Asks the screen that shows the background-backup tip to open the battery optimization setting. */
class OpenSettingsEvent
