package com.obvovan.ui.overview.config

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.TopItemData
import com.prilarix.R

// White check mark icon
internal val checkCircleIcon: @Composable () -> Unit = {
  Icon(
      Icons.Filled.CheckCircleOutline, null, tint = Color.White
  )
}

// Top bar title of the configuration screen
internal val configurationTitle: @Composable () -> Unit = {
  Text(
      text = stringResource(R.string.dashboard_configuration),
      modifier = Modifier.fillMaxSize().wrapContentHeight(),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = AppTheme.textStyles.topBar
  )
}

// Content of the save button
internal val saveButtonContent: @Composable RowScope.() -> Unit = {
  Icon(
      Icons.Default.Check, null, modifier = Modifier
      .padding(AppTheme.dimens.gridStep)
      .padding(vertical = 2.dp), tint = AppTheme.colors.onPrimaryColor
  )
  Text(
      text = stringResource(R.string.save),
      modifier = Modifier.padding(start = AppTheme.dimens.screenMargin, end = AppTheme.dimens.screenMargin).padding(
          vertical = AppTheme.dimens.buttonVerticatalPadding
      ),
      fontSize = AppTheme.dimens.fontSizeButton
  )
}

// Configuration screen filled with sample items
internal val configurationScreenSample: @Composable () -> Unit = {
  ConfigurationScreen(
      screenState = ConfigurationScreenState(
          overviewConfigSettings = OverviewConfigSettings(
              listOf(
                  Item(
                      OverviewItemType.MenuItem, TopItemData(
                      R.drawable.ic_menu_ic_accounts,
                      R.string.AccountsTitle,
                      1
                  ), true
                  ),
                  Item(
                      OverviewItemType.MenuItem, TopItemData(
                      R.drawable.ic_income,
                      R.string.IncomingsTitle,
                      2
                  ), true
                  ),
                  Item(
                      OverviewItemType.MenuItem, TopItemData(
                      R.drawable.ic_expense,
                      R.string.OutgoingsTitle,
                      3
                  ), false
                  )
              )
          ), extraSettings = ExtraSettings()
      ), null, onClose = {
  }
  )
}
