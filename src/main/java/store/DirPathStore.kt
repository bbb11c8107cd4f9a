/*
 * One in-memory slot: each save overwrites the last event, and get leaves it in place.
 */
package store

import event.DirPathEvent

/** Hands the folder that CloudService.goToDir resolved on to the FilesActivity it opens. */
object DirPathStore {
    private var event: DirPathEvent? = null

    fun save(event: DirPathEvent) {
        this.event = event
    }

    fun get(): DirPathEvent? = event
}
