/*
 * Shows a Compose color picker in a fragment and returns the chosen color to the caller through
 * the Fragment Result API. open registers a result listener on the calling fragment and then swaps
 * in the picker. On save, the picker posts the color under a private request key and pops itself,
 * and the listener passes it to the callback.
 */
package com.obvovan.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.ui.replaceFragment
import com.obvovan.domain.Analytics
import com.obvovan.theme.AppTheme
import com.obvovan.ui.UiHelper

class ColorPickerFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            // Transparent means nothing picked yet, so AppTheme gets null and keeps its normal
            // primary color; each pick then re-themes the picker as a live preview.
            val themeColor = remember { mutableStateOf(Color.Transparent) }
            AppTheme(
                customPrimaryColor = themeColor.value.takeIf { it != Color.Transparent }
            ) {
                ColorPickerScreen(
                    isPremiumUser = SubscriptionStateHelper.isProAvailable(),
                    onColorChanged = remember { { newColor: Color -> themeColor.value = newColor } },
                    onSaveClicked = remember(this@ColorPickerFragment) {
                        { color ->
                            if (!SubscriptionStateHelper.isProAvailable()) {
                                UiHelper.showOrGoSubscriptionRequired(requireActivity(), Analytics.SubsSource.ThemeColorPicker)
                            } else {
                                // The result is set before popping so the listener registered in
                                // open receives it.
                                setFragmentResult(REQUEST_KEY_COLOR_SELECTION, bundleOf(KEY_COLOR to color))
                                parentFragmentManager.popBackStack()
                            }
                        }
                    }
                )
            }
        }
    }

    companion object {
        private const val REQUEST_KEY_COLOR_SELECTION = "REQUEST_KEY_COLOR_SELECTION"
        private const val KEY_COLOR = "KEY_COLOR"

        fun open(fromFragment: Fragment, onColorSelected: (Int) -> Unit) {
            fromFragment.setFragmentResultListener(REQUEST_KEY_COLOR_SELECTION) { _, b ->
                val argb = b.getInt(KEY_COLOR, Int.MAX_VALUE).takeIf { it != Int.MAX_VALUE }
                argb?.let(onColorSelected)
            }
            fromFragment.replaceFragment(ColorPickerFragment())
        }
    }
}
