/*
 * Direction of a recognised swipe, by the finger's movement on screen.
 */
package com.dalvirel.app_cps.app.dashboard

enum class SwipeDirection {
    UP, DOWN, LEFT, RIGHT
}
