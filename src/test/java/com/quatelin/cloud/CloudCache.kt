/*
 * Sets up a signed-in account with files and folders on the server, runs the app's cloud sync, and
 * waits until the cached rows hold them. Tests then read or change those rows through rows() and
 * update(). For example, of("Trips/" to 0, "a.mp4" to 3) adds a folder Trips and a 3-byte file
 * a.mp4, then returns their two cached rows.
 */
package com.quatelin.cloud

import com.quatelin.cloud.manager.CloudFileManager
import com.quatelin.libhttp.StandIn
import com.quatelin.room.AppDatabase
import com.quatelin.room.bean.CloudItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import session.UserSession

/** A signed-in user whose server files (name to size; a "/" ending makes a folder) the app has synced into its cache. */
object CloudCache {
    /** The user [of] signed in. */
    lateinit var email: String

    /**
     * Each pair is a name and a size. A name ending in "/" becomes a folder, with its size
     * ignored; any other name becomes a file of that many zero bytes.
     */
    fun of(vararg names: Pair<String, Int>): List<CloudItem> {
        email = StandIn.signIn()
        names.forEach { (name, size) ->
            if (name.endsWith("/")) StandIn.server.addFolder(email, name.removeSuffix("/")) else StandIn.server.addFile(email, name, ByteArray(size))
        }
        // Folders are cached without the trailing "/", so it is removed before names are compared.
        val wanted = names.map { it.first.removeSuffix("/") }
        CloudFileManager.syncCloudFile()
        lateinit var rows: List<CloudItem>
        // rows is reassigned on every poll, so the list returned is the one from the poll that
        // matched.
        assertTrue(StandIn.idleUntil { rows = rows().filter { it.name in wanted }; rows.size == wanted.size })
        return rows
    }

    /**
     * Only rows belonging to the user currently in UserSession.
     */
    fun rows(): List<CloudItem> = runBlocking { AppDatabase.cloudFileDao().loadAllFiles(UserSession.userId) }

    /** Changes cached rows as a later sync would (times and lengths the stand-in does not set). */
    fun update(item: CloudItem) = runBlocking { AppDatabase.cloudFileDao().updateItem(item) }
}
