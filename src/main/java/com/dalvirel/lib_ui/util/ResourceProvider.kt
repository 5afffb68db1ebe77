package com.dalvirel.lib_ui.util

/**
 * Interface for wrapping the application resources
 */
interface ResourceProvider {

    /**
     * Lets callers read resources without holding a Context, so a fake can stand in.
     */
    fun getString(resId: Int): String

    /**
     * Returns a packed ARGB color value, not a resource id.
     */
    fun getColor(resId: Int): Int
}
