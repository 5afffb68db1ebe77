/*
 * Wraps a lambda into a ViewModelProvider.Factory, calling it on each `create`.
 */
package com.dalvirel.lib_ui.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

// Fabrique pour les ViewModel avec arguments
inline fun <VM : ViewModel> viewModelFactory(crossinline f: () -> VM) =
    object : ViewModelProvider.Factory {
        // The requested class is ignored, so a mismatched request fails with ClassCastException
        // where the result is used.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(aClass: Class<T>): T = f() as T
    }
