/*
 * Login screen that passes credentials to UserLoginViewModel after the legacy fragment's own login
 * handling, then reacts to the view model's events. On success it leaves the screen by popping the
 * back stack, and on an error or a required update it shows an info dialog.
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

class UserLoginFragment : UserLoginFragmentLegacy() {


    private val viewModel: UserLoginViewModel by viewModel()

    override fun login(login: String, pass: String) {
        super.login(login, pass)
        // requireContext throws if the fragment is not attached, so this call is valid only while
        // attached.
        viewModel.login(requireContext(), login, pass)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every event first ends the executing state of the UI before it is handled.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            updateUiByExecuting(false)
            when (event) {
                is UserLoginViewModel.SignInCompleted -> {
                    // A null start request result counts as no new version; the toast is shown
                    // before the screen is left.
                    if (event.startRequestResult?.newVersionAvailable == true) {
                        Toast.makeText(
                            requireContext(),
                            R.string.NewVersionAvailable,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    parentFragmentManager.popBackStack()
                }
                is UserLoginViewModel.SignIntError -> {
                    Utils.showInfoDialog(
                        requireActivity(),
                        event.errorMessage.toCharSequence(requireContext()).toString(),
                        null
                    )
                }
                UserLoginViewModel.UpdateRequired -> {
                    Utils.showInfoDialog(requireActivity(), R.string.AppNeedUpdate)
                }
            }
        }
    }
}
