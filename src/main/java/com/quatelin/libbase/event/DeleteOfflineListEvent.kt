package com.quatelin.libbase.event

/** Posted after offline downloads are deleted, with their download ids. */
class DeleteOfflineListEvent(val array: IntArray)
