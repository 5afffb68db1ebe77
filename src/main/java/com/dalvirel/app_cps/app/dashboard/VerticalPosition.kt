/*
 * Vertical placement of a view relative to its anchor view.
 */
package com.dalvirel.app_cps.app.dashboard

enum class VerticalPosition {
        ABOVE_TOP, TOP, CENTER, BOTTOM, BELOW_BOTTOM
}
