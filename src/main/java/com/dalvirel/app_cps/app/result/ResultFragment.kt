/*
 * Supplies the CPR result layout as a fragment with nothing done in onViewCreated.
 * TrainingListResultActivity looks up and fills the pager, progress bar and indicator inside its
 * view.
 */
package com.dalvirel.app_cps.app.result

import android.os.Bundle
import android.view.View

import viewbinding.ViewBindingDelegate

import com.dalvirel.app_cps.R
import com.dalvirel.app_cps.app.base.BaseFragment
import com.dalvirel.app_cps.databinding.FragmentCprResultBinding

class ResultFragment : BaseFragment(R.layout.fragment_cpr_result) {

    private val binding by ViewBindingDelegate(FragmentCprResultBinding::class.java, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }
}
