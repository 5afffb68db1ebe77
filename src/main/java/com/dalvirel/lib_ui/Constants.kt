/*
 * Shared constants: log tags, a default notification channel id and a per-slide duration.
 */
package com.dalvirel.lib_ui

const val LIFECYCLE_LOGTAG = "DalvirelLifecycle"
const val DEFAULT_NOTIFICATION_CHANNEL = "default_1"
const val LOGTAG = "Dalvirel"
const val ERC_ROUTINE_DURATION_PER_SLIDE = 4000L
