/*
 * Runs a bottom navigation bar in which each tab owns a NavHostFragment in its own container view.
 * Switching tabs toggles container visibility instead of replacing fragments, so each tab keeps
 * its own navigation stack. A BackStack of tab ids, with the most recent last, records tab order
 * and drives cross-tab back handling. onCreate must run first because it wires the bar listeners
 * and initializes mainBackstack, which the other methods read. onSaveInstanceState stores the
 * stack and current tab so onCreate can restore them.
 */
package com.dalvirel.app_cps.app.navigation

import com.dalvirel.lib_ui.navigation.TabFragment
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.commitNow
import androidx.navigation.NavHost
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.dalvirel.lib_ui.util.BackPressAware
import com.google.android.material.bottomnavigation.BottomNavigationView

class AppNavigationHandler(
    val activity: AppCompatActivity,
    private val bottomNavigation: BottomNavigationView,
    private val navigationItems: Array<NavItem>,
    private val listener: Listener?
) {

    companion object {
        object BundleArgs {
            const val KEY_MAIN_BACK_STACK = "backstack"
            const val KEY_CURRENT_NAV_ID = "current_nav_id"
        }
    }

    /**
     * Tab ids ordered by use, with the current tab last. moveToLast removes before adding, so an
     * id appears at most once through it; for example, [Dashboard, Profile] becomes [Profile,
     * Dashboard] when Dashboard is selected.
     */
    class BackStack : ArrayList<Int>() {
        companion object {
            fun of(vararg elements: Int): BackStack {
                return BackStack().apply {
                    addAll(elements.toTypedArray())
                }
            }
        }

        fun removeItemAt(i: Int): Int = removeAt(i)

        fun moveToLast(selectedItem: Int) {
            remove(selectedItem)
            add(selectedItem)
        }

        fun removeLast(): Int = removeAt(size - 1)

        /**
         * Used for logging. NavItem.forId throws for any id that is not a NavItem.
         */
        override fun toString(): String {
            return joinToString(separator = " --> ") { navItemId ->
                NavItem.forId(navItemId).toString()
            }
        }
    }

    private val fragmentManager = activity.supportFragmentManager

    /**
     * Set only in onCreate; any earlier access throws UninitializedPropertyAccessException.
     */
    private lateinit var mainBackstack: BackStack

    /**
     * Stays null until the first selection, so onBackPressed returns early before then.
     */
    private var currentNavId: Int? = null

    /**
     * The home tab; first() throws if navigationItems is empty.
     */
    private val appStartDestination: NavItem = navigationItems.first()

    /**
     * With no argument, the method shows whichever tab is now last in mainBackstack, which is how
     * back presses re-show an earlier tab.
     */
    private fun onNavigationItemSelected(
        itemId: Int = mainBackstack.last()
    ): Boolean {

        var previousItem: NavItem? = null
        // The previous tab is read before currentNavId is overwritten below.
        currentNavId?.let { currentNavIdNotNull ->
            previousItem = NavItem.forId(currentNavIdNotNull)
        }

        val fm = fragmentManager

        currentNavId = itemId
        val selectedNavItem = NavItem.forId(itemId)

        val currentFragment: NavHostFragment? = previousItem?.let {
            fm.findFragmentById(it.mainContainerId) as? NavHostFragment
        }

        var selectedFragment = fm.findFragmentById(selectedNavItem.mainContainerId) as? NavHostFragment
        if (selectedFragment == null) {
            selectedFragment =
                AppNavHostFragment.create(
                    selectedNavItem.navigationGraphId,
                    selectedNavItem.startDestination
                )
            // commitNow attaches the new host synchronously, so its childFragmentManager can be
            // queried in the same call.
            fm.commitNow {
                add(selectedNavItem.mainContainerId, selectedFragment)
            }
        }

        val allContainerIds = navigationItems.map { it.mainContainerId }

        allContainerIds.forEach { containerId ->
            if (containerId == selectedNavItem.mainContainerId) {
                activity.findViewById<View>(containerId).visibility = View.VISIBLE
            } else {
                activity.findViewById<View>(containerId).visibility = View.GONE
            }
        }

        // On the first selection there is no previous fragment, so only the shown tab is notified.
        // Selecting the tab that is already current notifies neither side.
        if (currentFragment == null) {
            (selectedFragment.childFragmentManager.primaryNavigationFragment as? TabFragment)?.tabBecameVisible()
        } else if (selectedNavItem != previousItem) {

            (currentFragment.childFragmentManager.primaryNavigationFragment as? TabFragment)?.tabWillHide()
            (selectedFragment.childFragmentManager.primaryNavigationFragment as? TabFragment)?.tabBecameVisible()

        }

        mainBackstack.moveToLast(itemId)

        // Keeps the bar's checked item in step when the selection comes from a back press rather
        // than a tap.
        bottomNavigation.menu.findItem(itemId).isChecked = true

        Log.i("Backstack", mainBackstack.toString())

        listener?.navigationChanged(previousItem, selectedNavItem)
        return true
    }

    fun currentTabNavHost(): NavHost? {
        return currentNavId?.let { itemId ->
            val navItem = NavItem.forId(itemId)
            fragmentManager.findFragmentById(navItem.mainContainerId) as NavHostFragment
        }
    }

    /**
     * finalOnBackAction runs only when the home tab is at its start destination and it is the only
     * entry in mainBackstack.
     */
    fun onBackPressed(finalOnBackAction: () -> Unit) {
        val navItemId = currentNavId ?: return
        val navItem = NavItem.forId(navItemId)
        val navigationTabFragment =
            fragmentManager.findFragmentById(navItem.mainContainerId) as NavHostFragment

        val currentTab = navigationTabFragment.childFragmentManager.primaryNavigationFragment

        Log.i("Backstack", mainBackstack.toString())

        // The visible tab fragment gets the first chance if it is BackPressAware; a true result
        // consumes the press.
        if (currentTab !is BackPressAware || !currentTab.handleBackPress()) {
            val currentNavController = navigationTabFragment.navController
            val currentNavControllerDestination = currentNavController.currentDestination
            // At the tab's start destination: go back through the tab history instead of inside the tab
            if (currentNavControllerDestination != null && currentNavController.graph.startDestination == currentNavControllerDestination.id) {
                // For example, with [Dashboard, Settings] while Settings is at its start, Settings
                // is dropped and Dashboard is shown.
                if (mainBackstack.size > 1) {
                    mainBackstack.removeLast()
                    onNavigationItemSelected()
                } else {
                    // A lone non-home tab is swapped for home: [Profile] becomes [Dashboard], so a
                    // second back press can then exit.
                    if (mainBackstack.last() != appStartDestination.id) {
                        mainBackstack.removeLast()
                        mainBackstack.add(0, appStartDestination.id)
                        onNavigationItemSelected()
                    } else {
                        finalOnBackAction()
                    }
                }
            } else {
                // Below the tab's start destination, back stays inside the tab's own graph.
                navigationTabFragment.navController.popBackStack()
            }
        }
    }

    fun onCreate(savedInstanceState: Bundle?) {

        bottomNavigation.setOnNavigationItemSelectedListener { onNavigationItemSelected(it.itemId) }
        bottomNavigation.setOnNavigationItemReselectedListener { onNavigationItemReselected(it.itemId) }

        if (savedInstanceState == null) {
            mainBackstack = BackStack.of(appStartDestination.id)
            onNavigationItemSelected()
        } else {
            // On restore, the saved tab order is rebuilt before the saved current tab is selected
            // again.
            checkNotNull(
                savedInstanceState.getIntegerArrayList(BundleArgs.KEY_MAIN_BACK_STACK)
            ) { "" }.let { array ->
                mainBackstack = BackStack.of(*array.toIntArray())
            }
            currentNavId = savedInstanceState.getInt(BundleArgs.KEY_CURRENT_NAV_ID)
            onNavigationItemSelected(currentNavId!!)
        }
    }

    fun onNavigationItemReselected(itemId: Int) {
        // Reselection updates currentNavId but leaves mainBackstack unchanged.
        currentNavId = itemId
        val navItem = NavItem.forId(itemId)
        val navHostFragment = fragmentManager.findFragmentById(navItem.mainContainerId) as NavHostFragment

        val currentFragment = navHostFragment.childFragmentManager.primaryNavigationFragment

        // Reset the tab to its start destination
        currentFragment?.findNavController()?.let {
            // popBackStack with inclusive false keeps the start destination, and navigateUp runs
            // only when that pop reported a change.
            if (it.popBackStack(it.graph.startDestination, false)) {
                it.navigateUp()
            }
        }
    }


    fun onSaveInstanceState(outState: Bundle) {
        // BackStack is an ArrayList<Int>, so it can be stored directly as an integer array list.
        outState.putIntegerArrayList(BundleArgs.KEY_MAIN_BACK_STACK, mainBackstack)
        outState.putInt(BundleArgs.KEY_CURRENT_NAV_ID, currentNavId!!)
    }

    /**
     * Receives the previous tab (null on the first selection) and the new tab after each
     * selection.
     */
    interface Listener {

        fun navigationChanged(previousItem: NavItem?, selectedItem: NavItem)

    }

}
