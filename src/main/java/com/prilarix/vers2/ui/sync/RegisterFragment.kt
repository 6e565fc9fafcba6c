/*
 * Extends the legacy registration screen so that each register call also runs RegisterViewModel's
 * request, then turns the model's events into UI reactions. Events are collected with
 * observeWhenStarted on the view's lifecycle owner, and every event first calls
 * updateUiByExecuting(false) before the case is handled.
 */
package com.prilarix.vers2.ui.sync

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.utils.Utils
import com.obvovan.presentation.toCharSequence
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterFragment : RegisterFragmentLegacy() {

    private val viewModel by viewModel<RegisterViewModel>()

    /**
     * Runs the inherited behaviour first, then starts the view model's request; the outcome comes
     * back later as an event, not as a return value.
     */
    override fun register(userName: String, password: String, email: String) {
        super.register(userName, password, email)

        viewModel.register(userName, password, email)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner rather than the fragment; RegisterViewModel.emitEvent waits
        // for this subscription before emitting.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            updateUiByExecuting(false)

            when (event) {
                RegisterViewModel.RegisterCompleted -> {
                    Toast.makeText(requireActivity(), R.string.done, Toast.LENGTH_SHORT).show()
                    // Only success leaves the screen; both dialog cases keep it on the back stack.
                    parentFragmentManager.popBackStack()
                }

                is RegisterViewModel.RegisterError -> Utils.showInfoDialog(
                    requireActivity(),
                    event.errorMessage.toCharSequence(requireContext()).toString(),
                    null
                )

                // The error message is a Textable resolved with this fragment's context, while
                // this case uses a fixed string resource.
                RegisterViewModel.UpdateRequired -> Utils.showInfoDialog(requireActivity(), R.string.AppNeedUpdate)
            }
        }
    }
}
