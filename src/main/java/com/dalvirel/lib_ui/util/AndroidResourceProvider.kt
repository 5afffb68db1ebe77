/*
 * Implements ResourceProvider by passing string and color lookups to the held Android Context.
 */
package com.dalvirel.lib_ui.util

import android.content.Context

import androidx.core.content.ContextCompat

class AndroidResourceProvider(
    val context: Context
) : ResourceProvider {

    override fun getString(resId: Int): String = context.getString(resId)

    override fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)
}
