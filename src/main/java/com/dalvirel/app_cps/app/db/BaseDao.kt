/*
 * Generic insert, update and delete operations that each table DAO inherits by naming its entity
 * type, so Room generates them per table.
 */
package com.dalvirel.app_cps.app.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Update
import com.dalvirel.app_cps.domain.models.DatabaseModel

@Dao
interface BaseDao<D : DatabaseModel> {
    /**
     * Returns new row ids in argument order; with no conflict strategy set, a duplicate primary
     * key aborts.
     */
    @Insert
    fun insert(vararg obj: D): Array<Long>

    @Insert
    fun insertAll(list: List<D>): Array<Long>

    /**
     * Matches rows by primary key.
     */
    @Update
    fun update(obj: D)

    @Delete
    fun delete(obj: D)

    @Delete
    fun deleteAll(list: List<D>)
}
