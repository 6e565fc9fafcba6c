/*
 * Holds a tip whose public fields Gson fills from short JSON keys, and runs the tip's action from
 * a fragment. getAction turns the action string into an Action constant by exact name match.
 * executeAction logs a click and then, depending on that constant, opens the appearance settings,
 * the subscription price screen or an email compose intent.
 */
package com.prilarix.vers2.advice;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.BillingUtils;
import com.obvovan.domain.Analytics;
import com.obvovan.ui.settings.AppearanceSettingsFragment;
import com.google.gson.annotations.SerializedName;

public class Advice {

  @SerializedName("id")
  public int adviceId;
  @SerializedName("tx")
  public String text;
  @SerializedName("exTx")
  public String extraText;
  @SerializedName("ac")
  public String action;
  @SerializedName("acTx")
  public String actionText;
  @SerializedName("shPr")
  public boolean showForPRO;
  @SerializedName("shBt")
  public boolean showBottom;
  @SerializedName("shCl")
  public boolean showCloseIc;
  @SerializedName("shOnPr")
  public boolean showOnlyForPRO;

  public void executeAction(MyFragment fragment) {
    final Action action = getAction();
    // The click is logged on every call, even when getAction returns null and no branch below
    // runs.
    AnalyticsOld.onAdvice(AnalyticsOld.AdviceAction.AdviceAction_Click, adviceId);

    if (Action.SetTheme == action) {
      fragment.replaceFragment(new AppearanceSettingsFragment());
    } else if (Action.SubsScreen == action) {
      // Records this advice as the last subscription request source before the price screen opens,
      // so a later successful purchase event reports it.
      AnalyticsOld.onSubsReqSourceAdvice(AnalyticsOld.SubsReqSource.SubsReqSource_Advice, adviceId);
      BillingUtils.goToPrice(fragment.getActivityOverrided(), Analytics.SubsSource.CustomAdvice);
    } else if (Action.EmailUs == action) {
      String subject = "Translation issues";
      // The subject is URI-encoded so that its space is valid inside the mailto query.
      String uriText = "mailto:support@app-support.example?subject=" + Uri.encode(subject);
      Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
      emailIntent.setData(Uri.parse(uriText));
      try {
        fragment.requireActivity().startActivity(emailIntent);
      } catch (ActivityNotFoundException e) {
        e.printStackTrace();
      }
    } else if (Action.RewardedVideo == action) {
    }
  }

  public Action getAction() {
    // A missing action string means the subscription screen, while a string that matches no
    // constant name (compared case-sensitively) gives null.
    if (action == null) {
      return Action.SubsScreen;
    } else {
      for (Action actionIter : Action.values()) {
        if (actionIter.name().equals(action)) {
          return actionIter;
        }
      }
    }
    return null;
  }

  public enum Action {
    SetTheme, SubsScreen, EmailUs, RewardedVideo
  }
}
