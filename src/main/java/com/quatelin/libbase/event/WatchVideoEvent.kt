package com.quatelin.libbase.event

/** Posted by WatchedUtil after a video's watched position is saved. */
class WatchVideoEvent(val videoPath: String, val position: Long, val percent: Int)
