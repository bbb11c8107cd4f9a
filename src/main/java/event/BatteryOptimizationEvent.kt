package event

/**
 * Asks MainActivity to request the exemption from battery optimizations (posted by the download
 * start flow; MainActivity subscribes to it under the name RequestOpEvent).
 */
class BatteryOptimizationEvent
