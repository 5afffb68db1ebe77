/*
 * Lists the session modes, each with its wire string, label resource and whether the mode includes
 * ventilation.
 */
package com.dalvirel.app_cps.domain.models

import com.dalvirel.app_cps.R
import com.dalvirel.lib_ui.util.HasResourceLabel

enum class SessionType(val value: String, override val labelResId: Int, val hasVentilation: Boolean): HasResourceLabel {
    Mode_15_2("15:2", R.string.session_type_15_2, hasVentilation = true),
    Mode_30_2("30:2", R.string.session_type_30_2, hasVentilation = true),
    Mode_Compression_only("compressionOnly", R.string.session_type_compression_only, hasVentilation = false);

    companion object {
        private val map = entries.associateBy { it.value }
        /**
         * Lookup is by value, so "30:2" gives Mode_30_2 and "compressionOnly" gives
         * Mode_Compression_only. Anything else throws.
         */
        fun fromString(type: String): SessionType =
            map[type] ?: error("SessionType type not found: $type")
    }
}
