/*
 * Lets the user pick a color theme, a dark-theme flag and a UI scale, and saves them to
 * preferences only when the confirm button is pressed. onCreateView reads the stored theme and
 * scale into two pending fields and marks the matching radio icon. The color click branches in
 * onClick and the scale dialog callback change only those pending fields and the icons. The
 * confirm branch writes the pending values to Prefs. It then restarts the app's launch activity if
 * either the old or new values are not the defaults, or if the dark flag changed; otherwise it
 * just goes back.
 */
package com.prilarix.vers2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prilarix.R;
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.myelements.SelectDialogsItem;
import com.prilarix.vers2.sqlite.objects.SimpleObject;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;

/**
 * Serves as click listener for the confirm button and all twelve color icons, so onClick tells
 * them apart by view id; the scale row has its own anonymous listener.
 */
public class SelectThemeFragment extends MyFragment implements View.OnClickListener {

    /**
     * Pending color theme key, such as "themeColorRed"; it reaches Prefs only in the confirm
     * branch of onClick, so leaving the screen without confirming discards it.
     */
    private String selectedTheme = null;
    /**
     * Pending scale key, defaulting to "Scale100"; it is changed by the scale dialog callback and
     * saved only on confirm.
     */
    private String selectedScaleSize = null;

    /**
     * Its checked state is written to the "DARK_THEME" preference only when the confirm button is
     * pressed, not when it is toggled.
     */
    private CheckBox chDarkTheme;
    /**
     * The twelve icons act as a single-choice group by swapping radio_on and radio_off drawables
     * by hand; each branch in onClick must keep exactly one of them on.
     */
    private ImageView checkGreen;
    private ImageView checkRed;
    private ImageView checkPink;
    private ImageView checkBlue;
    private ImageView checkYellow;
    private ImageView checkBlack;
    private ImageView checkBrown;
    private ImageView checkBiruz;
    private ImageView checkOlive;
    private ImageView checkPurpe;
    private ImageView checkWhite;
    private ImageView checkSupbl;

    /**
     * Scale selector row; its child selector_text shows the scale's display name and carries the
     * chosen key in its tag after a dialog pick.
     */
    private MyRelativeLayout scale;
    private TextView scaleText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_theme, null);
        ((TextView)view.findViewById(R.id.title)).setText(R.string.SettingAppTheme);
        // The shared header's check button is hidden by default in the layout, so it is made
        // visible here and wired to onClick as the confirm action.
        view.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_check).setOnClickListener(this);

        chDarkTheme = view.findViewById(R.id.ch_dark_theme);
        // setChecked runs before the listener is attached, so this initial state does not fire the
        // listener below.
        chDarkTheme.setChecked(Utils.isDarkTheme());
        chDarkTheme.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // isPressed is true only for a touch by the user, so state changes made in code leave
            // the try-date preference untouched.
            if (!buttonView.isPressed()) {
                return;
            }
            if (isChecked) {
                // Records when the user first switched dark mode on in this screen; it is written
                // at once, even if the user never confirms.
                Prefs.savePreferenceLong("DARK_THEME_START_TRY_DATE", System.currentTimeMillis(), requireContext());
            }
        });

        checkGreen = view.findViewById(R.id.check_box_style_green);
        checkRed = view.findViewById(R.id.check_box_style_red);
        checkPink = view.findViewById(R.id.check_box_style_pink);
        checkBlue = view.findViewById(R.id.check_box_style_blue);
        checkYellow = view.findViewById(R.id.check_box_style_yellow);
        checkBlack = view.findViewById(R.id.check_box_style_black);
        checkBrown = view.findViewById(R.id.check_box_style_brown);
        checkBiruz = view.findViewById(R.id.check_box_style_biruz);
        checkOlive = view.findViewById(R.id.check_box_style_olive);
        checkPurpe = view.findViewById(R.id.check_box_style_purpe);
        checkWhite = view.findViewById(R.id.check_box_style_white);
        checkSupbl = view.findViewById(R.id.check_box_style_supbl);

        // Unlike the scale, a missing theme default is written to Prefs right away. As a result,
        // preSelectedTheme in onClick is normally non-null.
        selectedTheme = Prefs.getPreference("selectedColorTheme", getActivityOverrided());
        if (selectedTheme == null) {
            selectedTheme = "themeColorGreen";
            Prefs.savePreference("selectedColorTheme", "themeColorGreen", getActivityOverrided());
        }

        // Only the icon for the stored key is switched to radio_on; the rest keep whatever
        // drawable the layout gives them. A stored key that matches none of the twelve leaves no
        // icon marked.
        if ("themeColorGreen".equals(selectedTheme)) {
            checkGreen.setImageResource(R.drawable.radio_on);
        } else if ("themeColorRed".equals(selectedTheme)) {
            checkRed.setImageResource(R.drawable.radio_on);
        } else if ("themeColorPink".equals(selectedTheme)) {
            checkPink.setImageResource(R.drawable.radio_on);
        } else if ("themeColorBlue".equals(selectedTheme)) {
            checkBlue.setImageResource(R.drawable.radio_on);
        } else if ("themeColorYellow".equals(selectedTheme)) {
            checkYellow.setImageResource(R.drawable.radio_on);

        } else if ("themeColorBlack".equals(selectedTheme)) {
            checkBlack.setImageResource(R.drawable.radio_on);
        } else if ("themeColorBrown".equals(selectedTheme)) {
            checkBrown.setImageResource(R.drawable.radio_on);
        } else if ("themeColorBiruz".equals(selectedTheme)) {
            checkBiruz.setImageResource(R.drawable.radio_on);
        } else if ("themeColorOlive".equals(selectedTheme)) {
            checkOlive.setImageResource(R.drawable.radio_on);
        } else if ("themeColorPurpe".equals(selectedTheme)) {
            checkPurpe.setImageResource(R.drawable.radio_on);
        } else if ("themeColorWhite".equals(selectedTheme)) {
            checkWhite.setImageResource(R.drawable.radio_on);
        } else if ("themeColorSupbl".equals(selectedTheme)) {
            checkSupbl.setImageResource(R.drawable.radio_on);
        }

        // All twelve icons share this fragment as listener; a new color needs its own view id
        // branch in onClick as well as a line here.
        checkGreen.setOnClickListener(this);
        checkRed.setOnClickListener(this);
        checkPink.setOnClickListener(this);
        checkBlue.setOnClickListener(this);
        checkYellow.setOnClickListener(this);
        checkBlack.setOnClickListener(this);
        checkBrown.setOnClickListener(this);
        checkBiruz.setOnClickListener(this);
        checkOlive.setOnClickListener(this);
        checkPurpe.setOnClickListener(this);
        checkWhite.setOnClickListener(this);
        checkSupbl.setOnClickListener(this);

        updateColorIcons(view);

        scale = view.findViewById(R.id.scale);
        scaleText = scale.findViewById(R.id.selector_text);
        // Configures the row through MyRelativeLayout before validate() is called at the end of
        // onCreateView.
        scale.setNeedValidate(false, true);
        scale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the list of scale choices on each tap, so the dialog always reflects the
                // current context's data.
                ArrayList<SimpleObject> arr = Utils.getArrayScaleSizeObjects(getActivityOverrided());
                Utils.showListSimpleObjectsDialog(getActivityOverrided(), arr, scale, new SelectDialogsItem() {
                    @Override
                    public void afterSelect(MyRelativeLayout mrl) {
                        if (scaleText.getTag() != null) {
                            selectedScaleSize = (String) scaleText.getTag();
                        }
                    }
                });
            }
        });

        // A null stored scale falls back to "Scale100" in memory only; nothing is saved until
        // confirm.
        selectedScaleSize = Prefs.getSelectedScaleSize(getActivityOverrided());
        if (selectedScaleSize == null) {
            selectedScaleSize = "Scale100";
        }
        // Shows the human-readable name for the key, e.g. the label mapped to "Scale100", not the
        // key itself.
        scaleText.setText(Utils.getNameScaleByType(getActivityOverrided(), selectedScaleSize));

        // Called after the row's text has been set, so it checks the filled-in state.
        scale.validate();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs the screen view once the view hierarchy exists, on each view creation.
        AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_SelectTheme);
    }

    @Override
    public void onClick(View v) {
        if (R.id.btn_check == v.getId()) {
            // The old dark flag is read before it is overwritten on the next line, so the restart
            // test can see whether it changed.
            boolean curDarkTheme = Prefs.getPreferenceBoolean("DARK_THEME", false);
            Prefs.savePreferenceBoolean("DARK_THEME", chDarkTheme.isChecked(), getActivityOverrided());

            // The previous theme and scale are read before the saves below, because the restart
            // test compares against these old values.
            String preSelectedTheme = Prefs.getPreference("selectedColorTheme", getActivityOverrided());
            String preSelectedScaleSize = Prefs.getSelectedScaleSize(getActivityOverrided());
            // Null guards use the same defaults as onCreateView, so a null is never saved.
            if (selectedTheme == null) {
                selectedTheme = "themeColorGreen";
            }
            if (selectedScaleSize == null) {
                selectedScaleSize = "Scale100";
            }

            Prefs.savePreference("selectedColorTheme", selectedTheme, getActivityOverrided());
            Prefs.savePreference("selectedScaleSize", selectedScaleSize, getActivityOverrided());

            // && binds tighter than ||, so each pair groups as written. A restart happens when any
            // old or new value differs from its default, not only when something changed. Example:
            // old "themeColorRed", new "themeColorRed" still restarts. Old and new both
            // "themeColorGreen" and "Scale100", with an unchanged dark flag, does not restart and
            // takes the else branch.
            if (preSelectedTheme != null && !"themeColorGreen".equals(preSelectedTheme) ||
                    (selectedTheme != null && !"themeColorGreen".equals(selectedTheme)) ||
                    (preSelectedScaleSize != null && !"Scale100".equals(preSelectedScaleSize)) ||
                    (selectedScaleSize != null && !"Scale100".equals(selectedScaleSize)) ||
                    (curDarkTheme != chDarkTheme.isChecked())) {

                // Marks the next MainActivity onStart and onStop to be skipped by AnalyticsOld, so
                // the lifecycle events from the relaunch below are left out.
                AnalyticsOld.addIgnoreNextAppState(AnalyticsOld.AppState.MainActivity_onStart);
                AnalyticsOld.addIgnoreNextAppState(AnalyticsOld.AppState.MainActivity_onStop);

                // Restart the app so the new theme and scale take effect
                Intent mStartActivity = getActivityOverrided().getPackageManager().getLaunchIntentForPackage(getActivityOverrided().getPackageName());
                // CLEAR_TOP drops any activities above the launch activity in the task if it is
                // already there, so the app comes back up under the newly saved theme, scale and
                // dark flag.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mStartActivity);
                // Finishes the hosting activity after starting the relaunch, so the old activity,
                // still using the old theme, does not stay on screen.
                getActivityOverrided().finish();

            } else {
                // No restart is needed because everything is at its defaults and the dark flag is
                // unchanged; this just leaves the screen as a back press would.
                getActivityOverrided().onBackPressed();
                updateColorIcons(getView());
                onResume();
            }
        } else
        if (R.id.check_box_style_green == v.getId()) {
            selectedTheme = "themeColorGreen";
            checkGreen.setImageResource(R.drawable.radio_on);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_red == v.getId()) {
            selectedTheme = "themeColorRed";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_on);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_pink == v.getId()) {
            selectedTheme = "themeColorPink";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_on);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_blue == v.getId()) {
            selectedTheme = "themeColorBlue";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_on);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_yellow == v.getId()) {
            selectedTheme = "themeColorYellow";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_on);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_black == v.getId()) {
            selectedTheme = "themeColorBlack";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_on);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_brown == v.getId()) {
            selectedTheme = "themeColorBrown";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_on);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_biruz == v.getId()) {
            selectedTheme = "themeColorBiruz";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_on);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_olive == v.getId()) {
            selectedTheme = "themeColorOlive";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_on);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_purpe == v.getId()) {
            selectedTheme = "themeColorPurpe";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_on);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_white == v.getId()) {
            selectedTheme = "themeColorWhite";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_on);
            checkSupbl.setImageResource(R.drawable.radio_off);
        } else
        if (R.id.check_box_style_supbl == v.getId()) {
            selectedTheme = "themeColorSupbl";
            checkGreen.setImageResource(R.drawable.radio_off);
            checkRed.setImageResource(R.drawable.radio_off);
            checkPink.setImageResource(R.drawable.radio_off);
            checkBlue.setImageResource(R.drawable.radio_off);
            checkYellow.setImageResource(R.drawable.radio_off);
            checkBlack.setImageResource(R.drawable.radio_off);
            checkBrown.setImageResource(R.drawable.radio_off);
            checkBiruz.setImageResource(R.drawable.radio_off);
            checkOlive.setImageResource(R.drawable.radio_off);
            checkPurpe.setImageResource(R.drawable.radio_off);
            checkWhite.setImageResource(R.drawable.radio_off);
            checkSupbl.setImageResource(R.drawable.radio_on);
        }
        // getView() returns the root inflated in onCreateView while the view exists, and may be
        // null after the view has been destroyed.
        updateColorIcons(getView());
        onResume();
    }

    /**
     * Takes the fragment's root view and branches on the pending theme key, using the same twelve
     * keys as the click branches.
     */
    private void updateColorIcons(View root) {
        if ("themeColorGreen".equals(selectedTheme)) {
        } else if ("themeColorRed".equals(selectedTheme)) {
        } else if ("themeColorPink".equals(selectedTheme)) {
        } else if ("themeColorBlue".equals(selectedTheme)) {
        } else if ("themeColorYellow".equals(selectedTheme)) {
        } else if ("themeColorBlack".equals(selectedTheme)) {
        } else if ("themeColorBrown".equals(selectedTheme)) {
        } else if ("themeColorBiruz".equals(selectedTheme)) {
        } else if ("themeColorOlive".equals(selectedTheme)) {
        } else if ("themeColorPurpe".equals(selectedTheme)) {
        } else if ("themeColorWhite".equals(selectedTheme)) {
        } else if ("themeColorSupbl".equals(selectedTheme)) {
        }
    }
}
