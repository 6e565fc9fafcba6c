/*
 * Hosts the subscription purchase screen: it draws Compose content into the compose_view found in
 * the activity's layout and reacts to one-shot events from the view model. Screen content comes
 * from the view model's screenState, and purchase clicks are passed back to the view model with
 * the activity as an argument. The trial-offer dialog depends only on showTrialSuggestion. A
 * SuggestTrial event sets that flag, and the dialog's buttons clear it. Edge-to-edge is enabled
 * before super.onCreate, and the view lookup comes after it.
 */
package com.prilarix.vers2.ui

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.example.sharedmodule.ext.observeWhenStarted
import com.prilarix.R
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.utils.DialogUtils
import com.obvovan.theme.AppTheme
import com.obvovan.ui.BillingActivityViewMode
import com.obvovan.ui.customBackgroundColor
import com.obvovan.ui.subscription.SubscriptionScreen
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.androidx.viewmodel.ext.android.viewModel

class BillingActivity : BillingActivityNew() {

  /**
   * Koin's viewModel() delegate resolves the view model lazily on first access and ties it to this
   * activity's ViewModelStore.
   */
  private val viewMode: BillingActivityViewMode by viewModel()

  /**
   * Окно с предложением - а не попробовать ли бесплатный премиум.
   */
  private val showTrialSuggestion = mutableStateOf(false)


  @OptIn(ExperimentalMaterial3Api::class)
  override fun onCreate(savedInstanceState: Bundle?) {
    enableEdgeToEdge()
    super.onCreate(savedInstanceState)

    // No layout is set here, so compose_view must already be in the hierarchy after
    // super.onCreate; the !! throws NullPointerException if it is not.
    findViewById<ComposeView>(R.id.compose_view)!!.apply {
      setContent {
        AppTheme {
          // This runs on every recomposition of AppTheme, so the window behind the edge-to-edge
          // content always takes the current theme's background colour.
          window.decorView.setBackgroundColor(customBackgroundColor().toArgb())

          // collectAsState subscribes to screenState, so each new emission recomposes the screen
          // with that state.
          val state = viewMode.screenState.collectAsState().value
          // Keying remember on the activity keeps the same callback instance across recompositions
          // instead of passing a new lambda on each pass.
          val _buyClicked = remember(this@BillingActivity) { { viewMode.onBuyClicked(this@BillingActivity) } }

          SubscriptionScreen(state, viewMode, _buyClicked)

          // Because the flag is Compose state, setting it true from the SuggestTrial event shows
          // the dialog, and setting it false removes it on the next recomposition.
          if (showTrialSuggestion.value) {
            val _ok = remember(this@BillingActivity) {
              {
                showTrialSuggestion.value = false
              }
            }
            // Dismissing the dialog, by back press or an outside tap, only hides it and starts no
            // purchase.
            AlertDialog(onDismissRequest = _ok) {
              Surface(
                modifier = Modifier,
                shape = MaterialTheme.shapes.large.copy(CornerSize(AppTheme.dimens.cornerShapeRadius)),
                color = AppTheme.colors.backgroundDialogColor
              ) {
                Column(
                  Modifier.padding(vertical = AppTheme.dimens.screenMargin),
                  verticalArrangement = Arrangement.Top,
                  horizontalAlignment = Alignment.Start
                ) {
                  Text(
                    text = stringResource(R.string.try_premium_for_free),
                    modifier = Modifier
                      .padding(horizontal = AppTheme.dimens.screenMargin, vertical = AppTheme.dimens.gridStep),
                    style = AppTheme.textStyles.dialogTitle
                  )
                  Text(
                    text = stringResource(R.string.get_all_premium_features_for_free_for_1_week),
                    modifier = Modifier
                      .padding(top = AppTheme.dimens.screenMargin)
                      .padding(horizontal = AppTheme.dimens.screenMargin),
                    style = AppTheme.textStyles.main
                  )
                  TextButton(
                    onClick = remember(this@BillingActivity) {
                      {
                        // The dialog is hidden before the trial purchase starts, so it does not
                        // stay on screen over the purchase flow.
                        showTrialSuggestion.value = false
                        viewMode.onBuyTrialClicked(this@BillingActivity)
                      }
                    },
                    modifier = Modifier
                      .padding(top = AppTheme.dimens.screenMargin, end = AppTheme.dimens.screenMargin)
                      .align(Alignment.End),
                    colors = ButtonDefaults.textButtonColors().copy(contentColor = AppTheme.colors.textButton),
                    contentPadding = PaddingValues(start = AppTheme.dimens.gridStep * 0.75f, end = AppTheme.dimens.gridStep * 0.75f)
                  ) {
                    Text(text = stringResource(R.string.Start))
                  }
                }
              }
            }
          }
        }
      }
    }

    // Each event is logged to Crashlytics before it is handled and recorded as a non-fatal
    // exception afterwards, so every branch, including the empty one, produces both entries.
    viewMode.eventsFlow.observeWhenStarted(lifecycleOwner = this) { event ->
      FirebaseCrashlytics.getInstance().log("purchase event: " + event)
      when (event) {
        BillingActivityViewMode.PurchasesHandled -> {
          // A completed purchase closes the screen by going back.
          onBackPressed()
        }
        BillingActivityViewMode.PurchaseAlreadyOwned -> {
          Toast.makeText(this, com.prilarix.R.string.SelectAccountInSettingsForPurchaseProcessing, Toast.LENGTH_LONG).show()
        }
        BillingActivityViewMode.GeneralError -> {
          Toast.makeText(this, getString(R.string.service_unavailable), Toast.LENGTH_LONG).show()
        }
        // A user cancellation shows nothing and leaves the screen open.
        BillingActivityViewMode.UserCancelled -> {
        }
        BillingActivityViewMode.ServiceUnavailableRussia -> {
          // Only the positive button has a click handler; it logs the analytics event, adds the
          // demo period and then leaves the screen, while the null second handler attaches no
          // action to the other button.
          DialogUtils.showQuestionDialog(
            this@BillingActivity, getString(R.string.billing_unavailable_message),
            R.string.good, 0,
            { _: View? ->
              AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_Result_AddDemo)
              SubscriptionStateHelper.addDemoPeriodForRussia()

              onBackPressed()
            },
            null
          )
        }
        BillingActivityViewMode.SuggestTrial -> {
          // This raises the flag that makes the trial dialog appear on the next recomposition.
          showTrialSuggestion.value = true
        }
      }
      FirebaseCrashlytics.getInstance().recordException(RuntimeException("Billing event handled: $event"))
    }

  }
}
