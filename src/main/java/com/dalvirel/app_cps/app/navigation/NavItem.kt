/*
 * Maps each bottom-bar menu id to the container view hosting that tab, the navigation graph to
 * inflate and an optional start destination. All three entries share nav_graph and differ only by
 * their start destination.
 */
package com.dalvirel.app_cps.app.navigation

import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import com.dalvirel.app_cps.R

enum class NavItem(
    @IdRes val id: Int,
    @IdRes val mainContainerId: Int,
    @NavigationRes val navigationGraphId: Int,
    @IdRes val startDestination: Int? = null
) {
    Dashboard(
        R.id.nav_home,
        R.id.main_container_dashboard,
        R.navigation.nav_graph,
        R.id.destination_dashboard
    ),
    Profile(
        R.id.nav_profile,
        R.id.main_container_profile,
        R.navigation.nav_graph,
        R.id.destination_profile
    ),
    Settings(
        R.id.nav_settings,
        R.id.main_container_settings,
        R.navigation.nav_graph,
        R.id.destination_settings
    );

    companion object {
        /**
         * Built once from all entries keyed by menu id; forId throws IllegalStateException for any
         * unknown id.
         */
        private val map = values().associateBy { it.id }
        fun forId(@IdRes id: Int): NavItem {
            return map[id] ?: throw IllegalStateException("NavItem for ID $id not found!")
        }
    }
}
