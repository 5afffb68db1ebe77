/*
 * Retrofit call adapter factory that lets the synchronous RxJava3 factory build each adapter. For
 * Single and Completable return types it wraps that adapter, so any error the stream emits is
 * replaced by the AppError from the ErrorParser. Other return types get the stock adapter
 * unchanged. The wrappers delegate both adapt and responseType, so request execution and body
 * conversion stay as the stock adapter defines them.
 */
package com.dalvirel.app_cps.app.api.retrofit.calladapters

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

import java.lang.reflect.Type

/**
 * Custom Call adapter Factory to intercept errors on the Rx Call Adapters Single and Completable with a custom Error Parser.
 */
@Suppress("UNCHECKED_CAST")
class RxErrorHandlingCallAdapterFactory(
        val errorParser: ErrorParser
): CallAdapter.Factory() {

    companion object {
        fun create(errorParser: ErrorParser): CallAdapter.Factory {
            return RxErrorHandlingCallAdapterFactory(errorParser)
        }
    }

    /**
     * Built once, on the first get call. The synchronous variant runs the request on the thread
     * that subscribes.
     */
    private val originalFactory by lazy { RxJava3CallAdapterFactory.createSynchronous() }

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // The raw type drops generics, so Single<User> gives Single::class.java and the match
        // below works on it.
        val rawType = getRawType(returnType)

        // The stock RxJava3 adapter still does the actual call adaptation. The wrappers only
        // rewrite its errors.
        val original = originalFactory.get(returnType, annotations, retrofit) as CallAdapter<*, *>

        return when (rawType) {
            Single::class.java -> {
                RxSingleCallAdapterWrapper<Any>(retrofit, original, errorParser) as CallAdapter<*, *>
            }
            Completable::class.java -> {
                RxCompletableCallAdapterWrapper<Any?>(retrofit, original, errorParser) as CallAdapter<*, *>
            }
            else -> {
                original
            }
        }
    }

    class RxSingleCallAdapterWrapper<T : Any>(
        val retrofit: Retrofit,
        val wrappedCallAdapter: CallAdapter<*, *>,
        val errorParser: ErrorParser
    ): CallAdapter<T, Single<T>> {
        override fun adapt(call: Call<T>): Single<T> {
            val single = (wrappedCallAdapter as CallAdapter<T, *>).adapt(call) as Single<T>
            // Every error goes through parseError, network failures included, so subscribers
            // receive the resulting AppError in place of the raw throwable.
            return single.onErrorResumeNext { Single.error(errorParser.parseError(retrofit, it)) }
        }

        /**
         * The body type comes from the stock adapter, for example User for Single<User>, so
         * Retrofit picks the same body converter as without the wrapper.
         */
        override fun responseType(): Type = wrappedCallAdapter.responseType()
    }

    class RxCompletableCallAdapterWrapper<T>(
        val retrofit: Retrofit,
        val wrappedCallAdapter: CallAdapter<*, *>,
        val errorParser: ErrorParser
    ): CallAdapter<T, Completable> {
        override fun adapt(call: Call<T>): Completable {
            val completable = (wrappedCallAdapter as CallAdapter<T, *>).adapt(call) as Completable
            // Same error mapping as the Single wrapper. A completable has no value, so only the
            // error path changes.
            return completable.onErrorResumeNext { Completable.error(errorParser.parseError(retrofit, it)) }
        }

        override fun responseType(): Type = wrappedCallAdapter.responseType()
    }
}
