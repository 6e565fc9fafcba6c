/*
 * Settings screen where the user picks one of twelve color themes, one of two icon backgrounds and
 * a scale size, then confirms. onCreateView loads the stored choices, or fills in defaults, into
 * three fields and marks the matching radio images. Every radio image and the confirm button share
 * one onClick, which tells them apart by view id. A radio tap only changes the pending field and
 * swaps radio images. The confirm button writes all three fields to Prefs, then either relaunches
 * the app or goes back. updateColorIcons repaints four preview icons from the pending color after
 * the view is built and after every click.
 */
package com.prilarix.vers2.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.myelements.MyRelativeLayout;
import com.prilarix.vers2.myelements.SelectDialogsItem;
import com.prilarix.vers2.sqlite.objects.SimpleObject;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;

/**
 * One listener instance serves the confirm button and all fourteen radio images, so any new
 * selectable view must be given a branch in onClick or its clicks do nothing.
 */
public class SelectThemeActivity extends MyFragment implements View.OnClickListener {

	/**
	 * Radio images in two independent groups: checkDef and checkIconWhite choose the icon
	 * background, and the other twelve choose the color theme. Each group shows radio_on on at
	 * most one member.
	 */
	private ImageView checkWhite, checkIconWhite, checkGreen, checkRed,
			checkPink, checkBlue, checkYellow, checkBlack, checkBrown,
			checkBiruz, checkOlive, checkPurpe, checkSupbl, checkDef;

	/**
	 * Pending choices held until the confirm button saves them. Until then Prefs keep the old
	 * values, which the confirm branch reads back to decide whether to restart. selectedTheme is
	 * also what updateColorIcons reads.
	 */
	private String selectedTheme = null;
	private String selectedIconBg = null;
	private String selectedScaleSize = null;
	
	/**
	 * Row that opens the scale list dialog; scaleText inside it shows the chosen scale name, and
	 * its tag carries the chosen type.
	 */
	private MyRelativeLayout scale;
	private TextView scaleText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.select_theme, null);
		((TextView) v.findViewById(R.id.title)).setText(R.string.SettingAppTheme);
		
		// The confirm button is made visible here. Only its branch in onClick writes the user's
		// picks to Prefs.
		v.findViewById(R.id.btn_check).setVisibility(View.VISIBLE);
		v.findViewById(R.id.btn_check).setOnClickListener(this);
		checkDef = v.findViewById(R.id.check_box_icon_def);
		checkIconWhite = (ImageView) v
				.findViewById(R.id.check_box_icon_white);
		checkGreen = (ImageView) v
				.findViewById(R.id.check_box_style_green);
		checkRed = (ImageView) v
				.findViewById(R.id.check_box_style_red);
		checkPink = (ImageView) v
				.findViewById(R.id.check_box_style_pink);
		checkBlue = (ImageView) v
				.findViewById(R.id.check_box_style_blue);
		checkYellow = (ImageView) v
				.findViewById(R.id.check_box_style_yellow);
		checkBlack = (ImageView) v
				.findViewById(R.id.check_box_style_black);
		checkBrown = (ImageView) v
				.findViewById(R.id.check_box_style_brown);
		checkBiruz = (ImageView) v
				.findViewById(R.id.check_box_style_biruz);
		checkOlive = (ImageView) v
				.findViewById(R.id.check_box_style_olive);
		checkPurpe = (ImageView) v
				.findViewById(R.id.check_box_style_purpe);
		checkWhite = (ImageView) v
				.findViewById(R.id.check_box_style_white);
		checkSupbl = (ImageView) v
				.findViewById(R.id.check_box_style_supbl);
		

		// With no stored icon value, the default is written at once, so the preference exists even
		// if the user leaves without confirming. A stored value other than the two known ones
		// marks neither radio.
		selectedIconBg = Prefs.getPreference("selectedIconTheme", getActivityOverrided());
		if (selectedIconBg == null || "themeIconDef".equals(selectedIconBg)) {
			Prefs.savePreference("selectedIconTheme", "themeIconDef", getActivityOverrided());
			checkDef.setImageResource(R.drawable.radio_on);
		} else if ("themeIconWhite".equals(selectedIconBg)) {
			checkIconWhite.setImageResource(R.drawable.radio_on);
		}

		// A missing color is defaulted to green and saved right away, the same way as the icon
		// value above. An unknown stored color matches no branch below, so no color radio is
		// turned on here.
		selectedTheme = Prefs.getPreference("selectedColorTheme", getActivityOverrided());
		if (selectedTheme == null) {
			selectedTheme = "themeColorGreen";
			Prefs.savePreference("selectedColorTheme", selectedTheme, getActivityOverrided());
		}
		// Only the matching image is switched to radio_on; the others keep the image the layout
		// gives them.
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

		// Every radio image routes to this fragment's onClick.
		checkDef.setOnClickListener(this);

		checkIconWhite.setOnClickListener(this);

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
		
		// Must run after selectedTheme is loaded above, because the preview color is chosen from
		// that field.
		updateColorIcons(v);
		
		scale = v.findViewById(R.id.scale);
		scaleText = scale.findViewById(R.id.selector_text); 
		scale.setNeedValidate(false, true);
		scale.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Scale options are built by Utils and shown in a dialog tied to the scale row.
				ArrayList<SimpleObject> l = Utils
						.getArrayScaleSizeObjects(getActivityOverrided());

				Utils.showListSimpleObjectsDialog(getActivityOverrided(), l, scale,
						new SelectDialogsItem() {

							@Override
							public void afterSelect(MyRelativeLayout selItem) {
								// After a pick, the tag of scaleText is taken as the new scale
								// type. If the tag is null, selectedScaleSize keeps its earlier
								// value. Nothing is saved until confirm.
								if (scaleText.getTag()!=null){

									selectedScaleSize = (String) scaleText.getTag();
								}
								
								
							}
						});
			}
		});
		
		// Unlike the color and icon values, a missing scale is defaulted only in the field and is
		// not written to Prefs here.
		selectedScaleSize = Prefs.getSelectedScaleSize(getActivityOverrided());
		if (selectedScaleSize==null){
			selectedScaleSize = "Scale100";
		}
		// The label is derived from the type string, for example "Scale100" becomes whatever name
		// Utils returns for it.
		scaleText.setText(Utils.getNameScaleByType(getActivityOverrided(), selectedScaleSize));
		scale.validate();
		
		return v;
	}

	@Override
	public void onClick(View v) {
		// Confirm branch. It persists the pending choices and then chooses between a relaunch and
		// a plain back navigation.
		if (R.id.btn_check == v.getId()) {
			
			// Stored values are read before they are overwritten below, so the restart test can
			// look at both the old and the new look.
			String prre_selectedTheme = Prefs.getPreference("selectedColorTheme", getActivityOverrided());
			String prre_selectedIconBg = Prefs.getPreference("selectedIconTheme", getActivityOverrided());
			String prre_selectedScaleSize = Prefs.getSelectedScaleSize(getActivityOverrided());

			// Null fallbacks match the defaults used in onCreateView. After these three checks
			// none of the pending fields is null.
			if (selectedTheme == null)
				selectedTheme = "themeColorGreen";

			if (selectedIconBg == null)
				selectedIconBg = "themeIconDef";
			
			if (selectedScaleSize == null)
				selectedScaleSize = "Scale100";


			// All three values are written together, even those the user did not touch.
			Prefs.savePreference("selectedColorTheme", selectedTheme, getActivityOverrided());
			Prefs.savePreference("selectedIconTheme", selectedIconBg, getActivityOverrided());
			Prefs.savePreference("selectedScaleSize", selectedScaleSize, getActivityOverrided());

			// Restart the app when a non-default look was or is selected
			if ((prre_selectedTheme != null
					&& !"themeColorGreen".equals(prre_selectedTheme))
					|| (selectedTheme != null
							&& !"themeColorGreen".equals(selectedTheme))
					|| (prre_selectedIconBg != null
							&& !"themeIconDef".equals(prre_selectedIconBg))
					|| (selectedIconBg != null
							&& !"themeIconDef".equals(selectedIconBg))
					|| (prre_selectedScaleSize != null
							&& !"Scale100".equals(prre_selectedScaleSize))	
					|| (selectedScaleSize != null
							&& !"Scale100".equals(selectedScaleSize))				

			) {
				// Reached when either the old or the new value of any setting is non-default.
				// Worked cases: old green/def/Scale100 to new green/def/Scale100 goes back without
				// a restart. Green to red restarts, and so does red back to green, because the old
				// value was non-default. Red to red also restarts. The app's own launch intent is
				// started with FLAG_ACTIVITY_CLEAR_TOP, and the current activity is finished.
				Intent mStartActivity = getActivityOverrided().getPackageManager()
						.getLaunchIntentForPackage(
								getActivityOverrided().getPackageName());
				mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mStartActivity);
				getActivityOverrided().finish();
			} else {


				// Reached only when every old and new value is the default, so the change can be
				// dismissed without relaunching.
				getActivityOverrided().onBackPressed();
				
			}

		} else if (R.id.check_box_style_green == v.getId()) {
			// Each color branch sets selectedTheme and sets exactly one of the twelve images to
			// radio_on and the other eleven to radio_off. Adding a color means a new field,
			// lookup, listener and branch here, an off line in every other color branch, and
			// entries in onCreateView and updateColorIcons.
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
		} else if (R.id.check_box_style_red == v.getId()) {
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
		} else if (R.id.check_box_style_pink == v.getId()) {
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
		} else if (R.id.check_box_style_blue == v.getId()) {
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
		} else if (R.id.check_box_style_yellow == v.getId()) {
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
		} else if (R.id.check_box_style_black == v.getId()) {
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
		} else if (R.id.check_box_style_brown == v.getId()) {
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
		} else if (R.id.check_box_style_biruz == v.getId()) {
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
		} else if (R.id.check_box_style_olive == v.getId()) {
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
		} else if (R.id.check_box_style_purpe == v.getId()) {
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
		} else if (R.id.check_box_style_white == v.getId()) {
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
		} else if (R.id.check_box_style_supbl == v.getId()) {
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
		} else if (R.id.check_box_icon_def == v.getId()) {
			selectedIconBg = "themeIconDef";
			checkDef.setImageResource(R.drawable.radio_on);
			checkIconWhite.setImageResource(R.drawable.radio_off);
		} else if (R.id.check_box_icon_white == v.getId()) {
			selectedIconBg = "themeIconWhite";
			checkDef.setImageResource(R.drawable.radio_off);
			checkIconWhite.setImageResource(R.drawable.radio_on);
		}
		

		// getView() returns the root that onCreateView returned, so the four preview icons are
		// found again. This also runs after the confirm branch, even when the activity was just
		// finished. onResume is then called directly, so its logic reruns after every click.
		updateColorIcons(getView());
		onResume();
	}

	/**
	 * Maps selectedTheme to an icon_bg drawable. For example, themeColorBlue gives icon_bg_blue
	 * for all four previews. If no name matches, bgResId stays 0, and setBackgroundResource(0)
	 * removes the background from the previews.
	 */
	@SuppressLint("NewApi")
	private void updateColorIcons(View v) {
		int bgResId = 0;
		if ("themeColorGreen".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_green;
		} else if ("themeColorRed".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_red;
		} else if ("themeColorPink".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_pink;
		} else if ("themeColorBlue".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_blue;
		} else if ("themeColorYellow".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_yellow;
		} else if ("themeColorBlack".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_black;
		} else if ("themeColorBrown".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_brown;
		} else if ("themeColorBiruz".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_biruz;
		} else if ("themeColorOlive".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_olive;
		} else if ("themeColorPurpe".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_purpe;
		} else if ("themeColorWhite".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_white;
		} else if ("themeColorSupbl".equals(selectedTheme)) {
			bgResId = R.drawable.icon_bg_supbl;
		}

		// The same background is applied to the four preview views icon_white_1 to icon_white_4,
		// and each must exist in the inflated layout.
		v.findViewById(R.id.icon_white_1).setBackgroundResource(bgResId);
		v.findViewById(R.id.icon_white_2).setBackgroundResource(bgResId);
		v.findViewById(R.id.icon_white_3).setBackgroundResource(bgResId);
		v.findViewById(R.id.icon_white_4).setBackgroundResource(bgResId);
	}

}
