/*
 * Adds a view-model-driven password reset to the legacy reset screen. resetPassword lets the
 * parent run its own step first, then asks the view model to send the recovery request.
 * onViewCreated listens for the outcome. On success it shows a short toast and goes back, and on
 * failure it shows the error text in an info dialog. Either way it first calls
 * updateUiByExecuting(false).
 */
package com.prilarix.vers2.ui.sync

import android.widget.Toast
import android.os.Bundle
import android.view.View
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.utils.Utils
import com.obvovan.presentation.toCharSequence
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetFinancePMPasswordFragment : ResetFinancePMPasswordFragmentLegacy() {
    private val viewModel: ResetFinancePMPasswordViewModel by viewModel()

    override fun resetPassword(email: String) {
        super.resetPassword(email)
        viewModel.resetPassword(email)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to viewLifecycleOwner, so it stops with the view. Because the view
        // model holds an event until a subscriber exists, a result that finishes while the screen
        // is stopped is still shown once it starts again.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) {
            updateUiByExecuting(false)
            when (it) {
                ResetFinancePMPasswordViewModel.ResetCompleted -> {
                    Toast.makeText(requireActivity(), R.string.done, Toast.LENGTH_SHORT).show()
                    onBackPressed()
                }
                is ResetFinancePMPasswordViewModel.ResetError -> {
                    Utils.showInfoDialog(requireActivity(), it.errorMessage.toCharSequence(requireContext()).toString(), null)
                }
            }
        }
    }
}
