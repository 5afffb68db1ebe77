/*
 * Creates a NavHostFragment that carries an optional navigation graph resource and start
 * destination in its arguments. The companion factory stores them, and onCreate reads them back
 * and installs the inflated graph on the controller. When a start destination is given, it
 * replaces the graph's own start destination. The tab hooks let the fragment take part in tab
 * switching.
 */
package com.dalvirel.app_cps.app.navigation

import com.dalvirel.lib_ui.navigation.TabFragment
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.navigation.fragment.NavHostFragment

class AppNavHostFragment : NavHostFragment(), TabFragment {

    companion object {

        const val KEY_GRAPH_ID = "app:graphId"
        const val KEY_START_DESTINATION = "app:startDestination"

        fun create(
            @NavigationRes graphResId: Int?,
            @IdRes startDestinationId: Int?
        ): NavHostFragment {

            // A Bundle is built only when at least one id is given, so create(null, null) returns
            // a fragment with no arguments, and onCreate then skips graph setup.
            var bundle: Bundle? = null
            if (graphResId != null || startDestinationId != null) {
                bundle = Bundle()
                if (graphResId != null) {
                    bundle.putInt(KEY_GRAPH_ID, graphResId)
                }
                if (startDestinationId != null) {
                    bundle.putInt(KEY_START_DESTINATION, startDestinationId)
                }
            }

            val result = AppNavHostFragment()
            if (bundle != null) {
                result.arguments = bundle
            }

            return result
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let { bundle ->
            val graphId = bundle.getInt(KEY_GRAPH_ID)
            // Bundle.getInt returns 0 for a missing key, so an id that was never stored reads as 0
            // and the > 0 checks below treat it as unset.
            val startDestinationId = bundle.getInt(KEY_START_DESTINATION)

            if (graphId > 0) {
                // The start destination is changed on the inflated graph before it is assigned.
                // This lets tabs that share one graph, such as Profile and Settings, each open at
                // their own destination.
                var graph = navController.navInflater.inflate(graphId)
                if (startDestinationId > 0) {
                    graph.setStartDestination(startDestinationId)
                }
                navController.graph = graph
            }
        }

    }

    override fun tabBecameVisible() {
        childFragmentManager.fragments.forEach { fragment ->
        }
    }

    override fun tabWillHide() = Unit


}
