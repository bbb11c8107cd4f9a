package event

/** Posted by BaseApplication when the app comes to the foreground or leaves it. */
class ForeBackgroundEvent(val isForeground: Boolean)
