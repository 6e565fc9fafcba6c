/*
 * Passes the screen state and click callbacks into ViewScreen, forwarding each to the model. When
 * the model is null, every callback does nothing, so the screen can still render without a model.
 */
package com.obvovan.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.obvovan.theme.AppTheme

@Composable
fun ViewTransactionScreen(
    screenState: ViewScreenState,
    model: ViewTransactionViewModel?
) {
    ViewScreen(
        screenState = screenState,
        onEditClicked = { model?.onEditClicked() },
        onDeleteClicked = { model?.onDeleteClicked() },
        onCopyClicked = { model?.onCopyClicked() },
        onApplyClicked = { model?.onApplyClicked() },
        onImageClicked = { model?.onPhotoClicked() },
    )
}


@Composable
@Preview(showBackground = true)
fun ViewTransactionScreenPreview() {
    // The preview wraps the sample in AppTheme so it renders with the app's styling.
    AppTheme {
        ViewTransactionScreenSample()
    }
}
