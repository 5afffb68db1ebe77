/*
 * The loading, success-with-data or failure state of a value that is obtained asynchronously.
 */
package com.dalvirel.lib_ui.util

sealed class Resource<out T: Any> {

    class Success<T: Any>(val data: T) : Resource<T>()

    class Error(val error: Throwable) : Resource<Nothing>()

    object Loading : Resource<Nothing>()
}
