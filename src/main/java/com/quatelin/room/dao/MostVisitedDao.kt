/*
 * Keeps per-host visit counts in most_visited and reads them back ranked. addCount looks a host
 * up, then either bumps its count and timestamp or creates a new entry named from the host, and
 * the lookup and write run inside one transaction. getAll and observeAll return the same ranking,
 * once or as LiveData.
 */
package com.quatelin.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Transaction
import androidx.room.Query
import androidx.room.Update
import androidx.room.Insert
import androidx.room.Upsert
import androidx.room.Dao
import com.quatelin.room.bean.MostVisitedBean
import java.util.Locale

@Dao
interface MostVisitedDao {
    /**
     * Most-visited hosts come first, and hosts with an equal count are ordered by the most recent
     * lastTime.
     */
    @Query("SELECT * FROM most_visited ORDER BY count DESC, lastTime DESC")
    abstract fun getAll(): MutableList<MostVisitedBean>

    @Query("SELECT * FROM most_visited ORDER BY count DESC, lastTime DESC")
    abstract fun observeAll(): LiveData<MutableList<MostVisitedBean>?>

    @Query("SELECT * FROM most_visited WHERE host = :host LIMIT 1")
    abstract suspend fun findByHost(host: String): MostVisitedBean?

    @Upsert
    abstract suspend fun insert(bean: MostVisitedBean)

    @Insert(onConflict = 1)
    abstract suspend fun insertOrReplace(bean: MostVisitedBean)

    @Update
    abstract suspend fun update(bean: MostVisitedBean): Int

    @Transaction
    suspend fun addCount(url: String, host: String) {
        val existing = findByHost(host)
        if (existing != null) {
            existing.count += 1
            existing.lastTime = System.currentTimeMillis()
            insert(existing)
        } else {
            // Name the entry after the second-to-last host label, first letter capitalised
            val parts = host.split(".")
            val name = if (parts.size > 1) parts[parts.size -2].let { it ->
                if (it.isNotEmpty()) it[0].toString().uppercase(Locale.ROOT) + it.substring(1) else ""
            } else ""
            val newBean = MostVisitedBean().apply {
                this.host = host
                this.name = name
                this.count = 1
                this.lastTime = System.currentTimeMillis()
                this.iconUrl = url
            }
            insertOrReplace(newBean)
        }
    }
}
