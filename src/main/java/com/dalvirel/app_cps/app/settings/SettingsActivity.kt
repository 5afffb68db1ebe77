/*
 * Shows the settings screen with a close button in its toolbar, passes device changes to the
 * SettingsFragment in its layout, and on close goes back to MainActivity when no other activity is
 * left in the task.
 */
package com.dalvirel.app_cps.app.settings

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseActivity
import com.dalvirel.app_cps.app.main.MainActivity
import com.dalvirel.lib_ble.Device

class SettingsActivity : BaseActivity(R.layout.activity_settings) {

    override val shouldCheckForOnBoarding: Boolean = false
    override val menuRes: Int? = com.dalvirel.lib_ui.R.menu.main
    override val customThemeOverlay: Int? = R.style.ThemeOverlayMain

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before supportActionBar is read below, or supportActionBar stays null and the
        // apply block is skipped.
        setSupportActionBar(findViewById<Toolbar>(R.id.settings_toolbar_container))

        title = getString(R.string.screen_title_settings)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            show()
            setHomeAsUpIndicator(com.dalvirel.lib_ui.R.drawable.ic_close_24dp)
        }
    }

    /**
     * If no SettingsFragment is found, the safe call drops the update.
     */
    override fun onDeviceChanged(device: Device?) {
        (supportFragmentManager.findFragmentById(R.id.settings_fragment) as SettingsFragment?)
            ?.onDeviceChanged(device)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // If this is the only activity in the task, MainActivity starts first so that closing
            // settings doesn't leave the task empty.
            if (isTaskRoot) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
