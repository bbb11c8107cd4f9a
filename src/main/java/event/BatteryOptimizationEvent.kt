package event

/**
 * Asks MainActivity to request the exemption from battery optimizations (posted by the download
 * start flow and by UploadFragment's background-backup dialog).
 */
class BatteryOptimizationEvent
