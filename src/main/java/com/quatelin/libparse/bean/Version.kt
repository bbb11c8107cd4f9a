package com.quatelin.libparse.bean

import java.io.Serializable

/** One version of a JS-reported media item (MediaItem.versions); nothing reads its fields. */
class Version : Serializable
