/*
 * Renders the image part of the transaction edit screen, and which branch it shows depends on
 * whether state.image is null. With no image, it shows two bordered icon buttons. One starts a
 * document-picker intent through the gallery launcher. The other creates a temporary file URI,
 * hands it to the caller, then starts the camera launcher with it. With an image, it loads
 * state.image through Coil into a cropped frame and lays a corner button over it that calls
 * onRemoveImage; the caller handles all launcher results.
 */
package com.obvovan.ui.edit

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.prilarix.vers2.files.FileProcessing
import com.obvovan.theme.AppTheme

// Shows the picker row when no image is set,
// otherwise the chosen image with a remove control.
@Composable
internal fun ImageSelectionOrDisplay(
    state: EditTransactionScreenState,
    galleryLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    uri: Uri?,
    cameraLauncher: ManagedActivityResultLauncher<Uri, Boolean>,
    model: EditTransactionViewModel?,
    onPhotoUriCreated: (Uri?) -> Unit,
    onRemoveImage: () -> Unit
) {
    // The context is read once here because the click lambdas below run outside composition, where
    // LocalContext cannot be read; it is used by the temp-file helper and the Coil request.
    val context = LocalContext.current
    if (state.image == null) {
        Row(
            modifier = Modifier.padding(top = AppTheme.dimens.gridStep * 1.25f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Modifier order sets the layout: the outer padding spaces the button from its
            // neighbour, border and clip sit inside that, clickable covers only the bordered area,
            // and the final 12.dp padding enlarges the tappable area around the icon within the
            // border.
            Image(
                modifier = Modifier
                    .padding(AppTheme.dimens.gridStep)
                    .border(
                        width = 1.dp,
                        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.5f),
                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                    )
                    .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
                    .clickable {
                        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                            addCategory(Intent.CATEGORY_OPENABLE)
                            type = "image/*"
                        }
                        galleryLauncher.launch(intent)
                    }
                    .padding(12.dp),
                colorFilter = ColorFilter.tint(AppTheme.colors.onBackgroundColor.copy(alpha = 0.75f)),
                imageVector = Icons.Default.PhotoLibrary,
                contentDescription = "Gallery"
            )

            // Same framing as the gallery button; only the icon and the click action differ.
            Image(
                modifier = Modifier
                    .padding(AppTheme.dimens.gridStep)
                    .border(
                        width = 1.dp,
                        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.5f),
                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                    )
                    .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
                    .clickable {
                        // The URI goes to onPhotoUriCreated before launching because the camera
                        // launcher returns only a Boolean, so the caller must already hold the URI
                        // to locate the captured photo when the result arrives.
                        FileProcessing.createTempPhotoFileUri(context).let { photoUri ->
                            onPhotoUriCreated(photoUri)
                            cameraLauncher.launch(photoUri)
                        }
                    }
                    .padding(12.dp),
                colorFilter = ColorFilter.tint(AppTheme.colors.onBackgroundColor.copy(alpha = 0.75f)),
                imageVector = Icons.Default.PhotoCamera,
                contentDescription = "Gallery"
            )


        }
    } else {
       // The Box lets the remove button overlay the image, with the button aligned to the top end.
       Box(
            contentAlignment = Alignment.TopStart
        ) {
            // The two top paddings add up to screenMargin plus half a gridStep, horizontal
            // screenMargin insets both sides, and the height is fixed at 20 gridSteps; clip comes
            // before border so the crop is rounded and the border is drawn along the clipped edge.
            AsyncImage(
                modifier = Modifier
                    .padding(top = AppTheme.dimens.screenMargin)
                    .padding(top = AppTheme.dimens.gridStep / 2)
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .height(AppTheme.dimens.gridStep * 20)
                    .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
                    .border(
                        width = 1.dp,
                        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.5f),
                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                    )
                    .clickable(enabled = true) {
                        // With a null model the tap does nothing.
                        model?.onPhotoClicked()
                    },
                model = ImageRequest.Builder(context)
                    .data(state.image)
                    .crossfade(true)
                    .build(),
                contentDescription = "Image",
                contentScale = ContentScale.Crop,
            )
            // The padding repeats the image's offsets, screenMargin on the right and screenMargin
            // plus half a gridStep on top, so the button sits flush in the image's top-right
            // corner; its shape rounds only topEnd, matching the image corner, and bottomStart,
            // and the background, border and clip all use that shape.
            Image(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(AppTheme.dimens.screenMargin)
                    .padding(top = AppTheme.dimens.gridStep / 2)
                    .background(
                        Color.White.copy(alpha = 0.5f),
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = AppTheme.dimens.cornerShapeRadius,
                            bottomStart = AppTheme.dimens.cornerShapeRadius,
                            bottomEnd = 0.dp
                        )
                    )
                    .border(
                        width = 1.dp,
                        color = Color.Black.copy(alpha = 0.5f),
                        shape = RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = AppTheme.dimens.cornerShapeRadius,
                            bottomStart = AppTheme.dimens.cornerShapeRadius,
                            bottomEnd = 0.dp
                        )
                    )
                    .clip(
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = AppTheme.dimens.cornerShapeRadius,
                            bottomStart = AppTheme.dimens.cornerShapeRadius,
                            bottomEnd = 0.dp
                        )
                    )
                    .clickable {
                        // Clearing the image is left to the caller; once state.image becomes null,
                        // recomposition shows the picker row again.
                        onRemoveImage()
                    }
                    .padding(AppTheme.dimens.gridStep * 1.25f),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.error),
                imageVector = Icons.Default.Close,
                contentDescription = "Gallery"
            )
        }
    }
}
