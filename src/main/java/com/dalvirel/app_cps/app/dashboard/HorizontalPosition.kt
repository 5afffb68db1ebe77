/*
 * Horizontal alignment of a view relative to its anchor view.
 */
package com.dalvirel.app_cps.app.dashboard

enum class HorizontalPosition {
        LEFT, CENTER, RIGHT
}
