/*
 * Shows a menu icon button that opens a navigation drawer. The scope and drawer state are passed
 * in at construction.
 */
package com.obvovan.ui.overview

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Called like a composable through invoke. The click launches open in the stored scope because
 * DrawerState.open suspends.
 */
internal class OverviewNavIconContent(private val scope: CoroutineScope, private val drawerState: DrawerState) {

    @Composable
    operator fun invoke() {
        IconButton(onClick = { scope.launch { drawerState.open() } }) {
            Icon(imageVector = Icons.Default.Menu, contentDescription = null)
        }
    }
}
