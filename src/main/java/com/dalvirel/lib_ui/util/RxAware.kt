/*
 * Combines subscription cleanup and scheduler transformers in one interface.
 */
package com.dalvirel.lib_ui.util

interface RxAware : AutoDisposable, CanApplyRxSchedulers
