/*
 * Renders a read-only detail screen from a ViewScreenState. It has a coloured top bar with the
 * title, a scrolling list of name/value rows with an optional image under them, and a row of
 * delete, copy and edit buttons pinned to the bottom edge on top of the list. The bottom row
 * reports its measured height into shared state, and the scroll content reads that state to size a
 * trailing spacer, so the last rows can scroll clear of the buttons. The two row composables draw
 * the single-column and two-column items, and the previews wrap sample composables in AppTheme.
 */
package com.obvovan.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor

/**
 * Every callback is called through ?.invoke, so passing null leaves its button on screen but makes
 * a tap do nothing. The bottom delete and edit buttons are always drawn, bottom copy depends on
 * editIsAvailable, and the top bar actions appear only when displayFastFlowOnTopBar is set. The
 * opt-in is needed because TopAppBar is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewScreen(
    screenState: ViewScreenState,
    onEditClicked: (() -> Unit)?,
    onDeleteClicked: (() -> Unit)?,
    onCopyClicked: (() -> Unit)? = null,
    onApplyClicked: (() -> Unit)? = null,
    onImageClicked: (() -> Unit)? = null,
) {
    // Stores the bottom row's height in pixels. It starts at 0, so on the first frame the spacer
    // holds only its margin part. Once onSizeChanged writes the real height, the scroll content
    // recomposes with the larger spacer. The state object lives in remember so the measured value
    // survives recomposition.
    val bottomHeight = remember { mutableIntStateOf(0) }
    // Children of a Box are stacked in order, so the Row declared after the Column is drawn over
    // the list instead of taking height away from it.
    Box(
        modifier = Modifier.windowInsetsPaddingWithStatusBarColor(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // heightIn caps the bar height. fillMaxSize with wrapContentHeight centres the
            // one-line, ellipsized title inside that cap.
            TopAppBar(
                title = {
                    Text(
                        text = screenState.screenTitle.toPlainString(),
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentHeight(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.textStyles.topBar,
                    )
                },
                modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                actions = {
                    if (screenState.displayFastFlowOnTopBar) {
                        // In fast-flow mode the copy and edit actions are shown twice, here and in
                        // the bottom row, because editIsAvailable also controls the bottom copy
                        // button. Apply is offered only here, and only when
                        // displayFastFlowOnTopBar is set.
                        if (screenState.editIsAvailable) {
                            IconButton(
                                onClick = { onCopyClicked?.invoke() },
                                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                            ) {
                                Icon(
                                    imageVector = Icons.Default.ContentCopy,
                                    contentDescription = null,
                                )
                            }
                        }
                        // Unlike copy and apply, the edit action has no flag of its own and shows
                        // whenever fast-flow mode is on.
                        IconButton(
                            onClick = { onEditClicked?.invoke() },
                            modifier = Modifier.align(alignment = Alignment.CenterVertically),
                        ) {
                            Icon(
                                imageVector = Icons.Default.Edit,
                                contentDescription = null,
                            )
                        }
                        if (screenState.applyIsAvailable) {
                            IconButton(
                                onClick = { onApplyClicked?.invoke() },
                                modifier = Modifier.align(alignment = Alignment.CenterVertically),
                            ) {
                                Icon(
                                    imageVector = Icons.Default.Done,
                                    contentDescription = null,
                                )
                            }
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor,
                ),
            )
            // weight(1f) gives this column exactly the height left under the top bar, which bounds
            // it so verticalScroll can scroll whatever overflows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(vertical = AppTheme.dimens.gridStep),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Read here so the pixel height in bottomHeight can be turned into dp for the
                // spacer below.
                val density = LocalDensity.current
                // Backgrounds alternate by list position, whatever the row type: indices 0, 2, 4
                // are plain and 1, 3, 5 are highlighted.
                screenState.dataRows.forEachIndexed { index, item ->
                    when (item) {
                        is ListItem.BaseNameValue -> BaseNameToValueSelectorRow(
                            baseNameValue = item,
                            highlighted = index % 2 == 1,
                        )

                        is ListItem.TwoColumnNameValue -> TwoColumnsNameToValueSelectorRow(
                            twoColumnNameValue = item,
                            highlighted = index % 2 == 1,
                        )
                    }
                }
                // The image block is added only when imageUri is non-null, and it always comes
                // after the last data row.
                screenState.imageUri?.let { imageFile ->
                    val cornerShape = RoundedCornerShape(size = AppTheme.dimens.cornerShapeRadius)
                    // The height is fixed and ContentScale.Crop fills it, trimming the overflow.
                    // clip comes before border and clickable, so the picture and the touch
                    // feedback are both cut to the rounded shape.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(imageFile)
                            .crossfade(true)
                            .build(),
                        contentDescription = "Image",
                        modifier = Modifier
                            .padding(top = AppTheme.dimens.gridStep * 1.25f)
                            .fillMaxWidth()
                            .padding(horizontal = AppTheme.dimens.screenMargin)
                            .height(AppTheme.dimens.gridStep * 20)
                            .clip(cornerShape)
                            .border(
                                1.dp,
                                AppTheme.colors.onBackgroundColor.copy(alpha = 0.5f),
                                cornerShape,
                            )
                            .clickable {
                                // A null onImageClicked leaves the image tappable but without
                                // effect.
                                onImageClicked?.invoke()
                            },
                        contentScale = ContentScale.Crop,
                    )
                }
                // Leaves room below the content for the bottom button row drawn over it
                val bottomSpacedHeight = AppTheme.dimens.screenMargin * 1.5f +
                        with(density) { bottomHeight.intValue.toDp() }
                // Suppose screenMargin is 16dp and the bottom row measures 168px at density 3,
                // which is 56dp. The spacer is then 16 × 1.5 + 56 = 80dp.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(bottomSpacedHeight),
                )
            }
        }
        // onSizeChanged comes after padding in the chain, so it reports the row's height without
        // the screenMargin padding. That is why the spacer adds a margin amount of its own.
        Row(
            modifier = Modifier
                .padding(AppTheme.dimens.screenMargin)
                .align(Alignment.BottomStart)
                .onSizeChanged { size ->
                    bottomHeight.intValue = size.height
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // Delete is always shown and uses the theme's error colour as its background.
            FilledIconButton(
                onClick = {
                    onDeleteClicked?.invoke()
                },
                shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius * 1f),
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = MaterialTheme.colorScheme.error,
                    contentColor = AppTheme.colors.onPrimaryColor,
                ),
                content = {
                    Icon(
                        imageVector = Icons.Default.DeleteForever,
                        contentDescription = null,
                    )
                },
            )
            // The weighted spacer takes up all free width, pushing copy and edit to the end of the
            // row while delete stays at the start.
            Spacer(modifier = Modifier.weight(1f))
            if (screenState.editIsAvailable) {
                FilledIconButton(
                    onClick = {
                        onCopyClicked?.invoke()
                    },
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius * 1f),
                    colors = IconButtonDefaults.filledIconButtonColors(
                        containerColor = AppTheme.colors.primaryColor,
                    ),
                    content = {
                        Icon(
                            imageVector = Icons.Default.ContentCopy,
                            contentDescription = null,
                        )
                    },
                )
            }
            // Edit is always present in the bottom row. Its start padding keeps it apart from the
            // copy button when that button is shown.
            ElevatedButton(
                onClick = {
                    onEditClicked?.invoke()
                },
                modifier = Modifier.padding(start = AppTheme.dimens.screenMargin),
                shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius * 1f),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.primaryColor,
                    contentColor = AppTheme.colors.onPrimaryColor,
                ),
                contentPadding = PaddingValues(
                    start = AppTheme.dimens.gridStep * 0.75f,
                    end = AppTheme.dimens.gridStep * 0.75f,
                ),
                content = {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = null,
                    )
                    Text(
                        text = "Edit",
                        modifier = Modifier.padding(start = AppTheme.dimens.gridStep * 0.75f),
                        style = AppTheme.textStyles.button16,
                    )
                },
            )
        }
    }
}

/**
 * Draws one item as a label line with the value underneath, the value optionally led by a resource
 * icon. highlighted only switches the background between lightLineBackground and transparent.
 */
@Composable
internal fun BaseNameToValueSelectorRow(
    baseNameValue: ListItem.BaseNameValue,
    highlighted: Boolean = false,
) {
    // The background is applied before the paddings, so the highlight covers the padded area edge
    // to edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (highlighted) AppTheme.colors.lightLineBackground
                else Color.Transparent,
            )
            .padding(vertical = AppTheme.dimens.gridStep * 1.25f)
            .padding(horizontal = AppTheme.dimens.screenMargin),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = baseNameValue.name.toPlainString(),
            style = AppTheme.textStyles.label,
        )
        Row(
            modifier = Modifier.padding(top = AppTheme.dimens.gridStep * 0.75f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is optional, and without it the value text starts at the left edge.
            baseNameValue.nameIcon?.let { icon ->
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = AppTheme.dimens.gridStep * 1.0f)
                        .size(AppTheme.dimens.accountIconSize),
                )
            }
            Text(
                text = baseNameValue.value.toPlainString(),
                style = AppTheme.textStyles.main,
            )
        }
    }
}

/**
 * Draws one item as two label/value columns of equal weight with a right-pointing arrow between
 * them. The right column's value is aligned to the end.
 */
@Composable
internal fun TwoColumnsNameToValueSelectorRow(
    twoColumnNameValue: ListItem.TwoColumnNameValue,
    highlighted: Boolean = false,
) {
    // IntrinsicSize.Min makes the row as tall as its tallest child needs. That gives the
    // fillMaxHeight children, the arrow box and both value rows, a bounded height to fill, so both
    // columns match even when one value wraps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(IntrinsicSize.Min)
            .background(
                if (highlighted) AppTheme.colors.lightLineBackground
                else Color.Transparent,
            )
            .padding(horizontal = AppTheme.dimens.screenMargin),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .padding(vertical = AppTheme.dimens.gridStep * 1.25f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = twoColumnNameValue.name.toPlainString(),
                style = AppTheme.textStyles.label,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(top = AppTheme.dimens.gridStep * 0.75f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                twoColumnNameValue.nameIcon?.let { icon ->
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = AppTheme.dimens.gridStep * 1.0f)
                            .size(AppTheme.dimens.accountIconSize),
                    )
                }
                Text(
                    text = twoColumnNameValue.value.toPlainString(),
                    style = AppTheme.textStyles.main,
                )
            }
        }
        // The large top padding moves the arrow down, past the label line, towards the value line.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .padding(
                    top = AppTheme.dimens.gridStep * 4,
                    bottom = AppTheme.dimens.gridStep * 1f,
                )
                .padding(horizontal = AppTheme.dimens.gridStep / 2f),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(AppTheme.dimens.gridStep * 2f),
                tint = AppTheme.colors.onBackgroundColor,
            )
        }
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .padding(vertical = AppTheme.dimens.gridStep * 1.25f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // name2 may be null. An empty Text still takes one line of height, so the right value
            // stays level with the left one.
            Text(
                text = twoColumnNameValue.name2?.toPlainString().orEmpty(),
                style = AppTheme.textStyles.label,
            )
            // Arrangement.End right-aligns the second value together with its optional icon.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(top = AppTheme.dimens.gridStep * 0.75f),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The second icon keeps end padding, so it sits just before the second value text.
                twoColumnNameValue.nameIcon2?.let { icon ->
                    Image(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = AppTheme.dimens.gridStep * 1.0f)
                            .size(AppTheme.dimens.accountIconSize),
                    )
                }
                Text(
                    text = twoColumnNameValue.value2.toPlainString(),
                    style = AppTheme.textStyles.main,
                )
            }
        }
    }
}

/**
 * Preview of ViewScreenBaseNameSample inside the app theme.
 */
@Composable
@Preview
internal fun BaseNameToValueSelectorRowPreview() {
    AppTheme {
        ViewScreenBaseNameSample()
    }
}

/**
 * Preview of ViewScreenWalletSample inside the app theme.
 */
@Composable
@Preview
internal fun BaseNameToValueSelectorRowWithIconPreview() {
    AppTheme {
        ViewScreenWalletSample()
    }
}

/**
 * Preview of ViewScreenTwoColumnsSample inside the app theme.
 */
@Composable
@Preview
internal fun TwoColumnsNameToValueSelectorRowPreview() {
    AppTheme {
        ViewScreenTwoColumnsSample()
    }
}
