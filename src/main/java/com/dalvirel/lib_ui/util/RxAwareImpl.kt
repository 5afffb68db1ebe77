/*
 * Implements RxAware by delegating each half to its default implementation.
 */
package com.dalvirel.lib_ui.util

class RxAwareImpl : RxAware, CanApplyRxSchedulers by CanApplyRxSchedulersImpl(), AutoDisposable by AutoDisposableImpl()
