/*
 * Holds a user's uuid, email, optional names and creation time as a persisted model.
 */
package com.dalvirel.app_cps.domain.models

data class User(
    val uuid: String,
    val email: String,
    val firstName: String? = null,
    val lastName: String? = null,
    override var createdAt: Long,
    override val id: Int? = null
) : DatabaseModel
