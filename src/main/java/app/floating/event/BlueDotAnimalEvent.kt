/*
 * Event carrying an optional android.graphics.Point, which may be null.
 */
package app.floating.event

import android.graphics.Point

data class BlueDotAnimalEvent(val point: Point?)
