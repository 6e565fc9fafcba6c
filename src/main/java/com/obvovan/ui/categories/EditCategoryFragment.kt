/*
 * Shows the screen for creating or editing a category as a Compose view inside a fragment, backed
 * by an EditCategoryViewModel obtained through Koin. newInstance packs an optional transaction
 * type id, category id and name into the fragment arguments. The screen redraws from the view
 * model's screen state and gets a callback that starts MainActivityNew on the create-category
 * screen for a given transaction type. Once the view exists, the fragment logs a screen event and
 * goes back when the view model reports that saving completed.
 */
package com.obvovan.ui.categories

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.vers2.ui.MainActivityLegacy
import com.prilarix.vers2.ui.MainActivityNew
import com.obvovan.domain.Analytics
import com.obvovan.domain.TransactionType
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditCategoryFragment : Fragment() {

    private val viewModel: EditCategoryViewModel by viewModel()

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(type: TransactionType? = null, id: Long? = null, name: String? = null): EditCategoryFragment {
            val fragment = EditCategoryFragment()
            // Every key is written even when its value is null, and the type is stored by its id
            // rather than as the object itself.
            fragment.arguments = bundleOf(
                "type" to type?.id,
                "id" to id,
                "name" to name
            )
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                AppTheme {
                    // This runs inside the composition, so the window background is set again each
                    // time this block recomposes.
                    requireActivity().window.decorView.setBackgroundColor(customBackgroundColor().toArgb())
                    val state = viewModel.screenState.collectAsState().value
                    EditCategoryScreen(state, viewModel) { transactionType ->
                        val intent = Intent(activity, MainActivityNew::class.java)
                        // These extras tell the started activity which screen to open and in which
                        // mode, with the type passed by id as in newInstance.
                        intent.putExtra("openFragment", MainActivityLegacy.OPEN_CREATE_CATEGORY)
                        intent.putExtra("type", transactionType.id)
                        intent.putExtra("action", "create")
                        requireActivity().startActivity(intent)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.sendEvent(Analytics.ScreenEvent.CreateOrEditCategory)

        // Observation is tied to viewLifecycleOwner rather than to the fragment, so it follows the
        // view's lifetime.
        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            when (event) {
                is EditCategoryViewModel.Event.SavingCompleted ->
                    requireActivity().onBackPressed()
            }
        }
    }

}
