/*
 * Contract for stored records, with a mutable creation time and a nullable id.
 */
package com.dalvirel.app_cps.domain.models

interface DatabaseModel {
    var createdAt: Long
    val id: Int?
}
