/*
 * Holds fixed composable lambdas for the categories screen: a top-bar title, three white icons and
 * a preview that renders CategoriesScreen with sample data. Each is a val on an object, so every
 * lambda is created once and the same instance is handed out on every use.
 */
package com.obvovan.ui.categories.list

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.prilarix.R
import com.obvovan.domain.TransactionType
import com.obvovan.theme.AppTheme
import com.obvovan.ui.categories.categoriesForPreview

/**
 * Composable singletons used by the categories screen.
 */
@Suppress("ktlint", "detekt")
object ComposableSingletonsCategoriesScreenKt {
    /**
     * The title takes all available space, then wraps its height, which centres the text
     * vertically by default; long titles are cut to one line ending in an ellipsis.
     */
    internal val categoriesTitle: @Composable () -> Unit = @Composable {
        Text(
            text = stringResource(R.string.CategoriesTitle),
            modifier = Modifier.fillMaxSize().wrapContentHeight(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.textStyles.topBar
        )
    }

    /**
     * With a null content description, accessibility services skip this icon.
     */
    internal val sortIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Filled.Sort, contentDescription = null,
            tint = Color.White
        )
    }

    /**
     * Same white, undescribed style as the sort icon.
     */
    internal val addIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Filled.AddCircleOutline, contentDescription = null, tint = Color.White
        )
    }

    internal val checkCircleIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Filled.CheckCircleOutline, contentDescription = null, tint = Color.White
        )
    }

    /**
     * Preview state uses income categories from sample data with sorting off, and passes null as
     * the second argument.
     */
    internal val categoriesScreenPreview: @Composable () -> Unit = @Composable {
        CategoriesScreen(
            screenState = CategoriesScreenState(selectedTransactionType = TransactionType.Income, categories = categoriesForPreview(), sortingInProgress = false),
            null
        )
    }
}
