/*
 * Finds a user by UUID, on top of the inherited writes.
 */
package com.dalvirel.app_cps.app.db

import androidx.room.Dao
import androidx.room.Query
import com.dalvirel.app_cps.domain.models.User

@Dao
interface UserDao : BaseDao<User> {
    /**
     * Null when no user has this UUID.
     */
    @Query("SELECT * from user WHERE uuid = :uuid")
    fun getByUUID(uuid: String): User?
}
