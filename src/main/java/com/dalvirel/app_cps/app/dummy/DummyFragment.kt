/*
 * Declares a fragment that only hands its layout resource to BaseFragment and adds no behaviour.
 */
package com.dalvirel.app_cps.app.dummy

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseFragment

class DummyFragment : BaseFragment(R.layout.fragment_dummy)
