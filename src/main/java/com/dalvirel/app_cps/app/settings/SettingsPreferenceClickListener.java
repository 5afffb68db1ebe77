package com.dalvirel.app_cps.app.settings;

import androidx.preference.Preference;

/**
 * One click listener per preference, and kind selects which settings action runs.
 */
public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsPreferenceClickListener(SettingsFragment settingsFragment, int i) {
        this.kind = i;
        this.fragment = settingsFragment;
    }

    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        int i = this.kind;
        SettingsFragment settingsFragment = this.fragment;
        // Kind 6 has no case of its own. Like any value above 7 or below 0, it falls to the
        // device-details handler, so a new kind needs an explicit case. The handler's boolean is
        // returned from onPreferenceClick unchanged.
        switch (i) {
            case 0:
                return settingsFragment.onStartTutorialClick(preference);
            case 1:
                return settingsFragment.onLogoutClick(preference);
            case 2:
                return settingsFragment.onRefreshAppConfigClick(preference);
            case 3:
                return settingsFragment.onUploadDataClick(preference);
            case 4:
                return settingsFragment.onDiscoverDevicesClick(preference);
            case 5:
                return settingsFragment.onSelfAssessmentClick(preference);
            case 7:
                return settingsFragment.onLegalClick(preference);
            default:
                return settingsFragment.onDeviceDetailsClick(preference);
        }
    }
}
