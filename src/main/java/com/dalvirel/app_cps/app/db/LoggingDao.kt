/*
 * Reads log entries filtered by type, either once or as Flowables that re-emit whenever the
 * LogEntry table changes.
 */
package com.dalvirel.app_cps.app.db

import androidx.room.Dao
import androidx.room.Query
import com.dalvirel.app_cps.domain.models.LogEntry
import io.reactivex.rxjava3.core.Flowable

@Dao
interface LoggingDao : BaseDao<LogEntry> {

    /**
     * Newest entry of this type, or null when none exists.
     */
    @Query("SELECT * FROM LogEntry WHERE type=:type ORDER BY timestamp DESC LIMIT 1")
    fun getLastLogByType(type: String): LogEntry?

    @Query("SELECT * FROM LogEntry WHERE type=:type ORDER BY timestamp ASC")
    fun observeLogsByType(type: String): Flowable<List<LogEntry>>

    /**
     * With a limit the order flips to newest first, so the list keeps the latest entries: limit 3
     * over timestamps 1 to 5 gives 5, 4, 3.
     */
    @Query("SELECT * FROM LogEntry WHERE type=:type ORDER BY timestamp DESC LIMIT :limit")
    fun observeLogsByType(type: String, limit: Int): Flowable<List<LogEntry>>

    /**
     * Same ordering rules as the single-type variants, matching any type in the list.
     */
    @Query("SELECT * FROM LogEntry WHERE type in (:typeList) ORDER BY timestamp ASC")
    fun observeLogsByTypes(typeList: List<String>): Flowable<List<LogEntry>>

    @Query("SELECT * FROM LogEntry WHERE type in (:typeList) ORDER BY timestamp DESC LIMIT :limit")
    fun observeLogsByTypes(typeList: List<String>, limit: Int): Flowable<List<LogEntry>>
}
