/*
 * Base type for everything published on and filtered by EventBus.
 */
package com.dalvirel.lib_ui.events

abstract class Event
