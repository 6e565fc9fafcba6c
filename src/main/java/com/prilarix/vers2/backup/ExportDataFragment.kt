/*
 * Starts a data export through ExportDataViewModel and reacts to the events it sends back.
 * exportData marks the UI busy, calls SyncUtils.stopSync, then passes checkBoxes and fileName to
 * the view model. onViewCreated collects the view model's events through viewLifecycleOwner. On
 * each event it clears the busy state, then shows a done or failed toast or sends the exported
 * file out with an ACTION_SEND intent.
 */
package com.prilarix.vers2.backup

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.ui.BackupFolderHelper
import com.prilarix.vers2.ui.sync.SyncUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExportDataFragment : ExportDataFragmentLegacy() {
    private val viewModel: ExportDataViewModel by viewModel()

    /**
     * The busy state set here is cleared only in the event collector, so it stays on until the
     * view model emits.
     */
    override fun exportData(forEmail: Boolean) {
        updateUiByExecuting(true)
        SyncUtils.stopSync()
        viewModel.exportData(forEmail, checkBoxes, fileName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.events.observeWhenStarted(viewLifecycleOwner) { event ->
            updateUiByExecuting(false)

            when (event) {
                is ExportDataViewModel.ExportCompleted -> {
                    Toast.makeText(requireContext(), R.string.done, Toast.LENGTH_SHORT).show()
                }
                ExportDataViewModel.ExportFailed -> {
                    Toast.makeText(requireContext(), R.string.Failed, Toast.LENGTH_SHORT).show()
                }
                is ExportDataViewModel.ExportedFileReadyForShare -> {
                    // A failure while preparing or sharing is logged and shown as ExportFailed is.
                    try {
                        // The uri from the event and fileName go to prepareFileToShare, and its
                        // result, not the raw event uri, is attached as EXTRA_STREAM.
                        val u = BackupFolderHelper.prepareFileToShare(event.uri, requireContext(), fileName)
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "file/data"
                        shareIntent.putExtra(Intent.EXTRA_STREAM, u)
                        startActivity(shareIntent)
                    } catch (e: Exception) {
                        Log.e("exportData", e.message.orEmpty())
                        e.printStackTrace()
                        Toast.makeText(requireContext(), R.string.Failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
