/*
 * Holds one database log record with a free-form type string, a payload and a mutable creation
 * timestamp.
 */
package com.dalvirel.app_cps.domain.models

data class LogEntry(
    val type: String,
    val payload: String,
    override var createdAt: Long,
    override val id: Int? = null
) : DatabaseModel {
    /**
     * Known type values; the type field itself accepts any string.
     */
    companion object {
        const val TYPE_RAW_DATA_UPLOAD = "raw_data_upload"
        const val TYPE_APP_CONFIG_LOADED = "app_config_loaded"
        const val TYPE_TRAININGS_UPLOAD = "trainings_upload"
        const val TYPE_DEBUG_DATA_UPLOAD = "debug_data_upload"
        const val TYPE_ALL_DATA_UPLOAD = "all_data_upload"
    }
}
