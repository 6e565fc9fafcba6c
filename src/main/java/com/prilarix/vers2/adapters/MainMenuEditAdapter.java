/*
 * Builds an editable list of the app's top and bottom menu entries, where each entry's check box
 * says whether it stays in its menu. refreshData rebuilds the rows from two saved tag lists, and
 * the check box click handler flips the matching row's flag in memory. saveData writes the
 * unchecked tags back as comma-separated strings under the same two preference keys. Nothing is
 * stored until saveData runs, so toggles made before a reload are lost. getData exposes the same
 * list object that the adapter draws from.
 */
package com.prilarix.vers2.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.google.android.material.checkbox.MaterialCheckBox;

import java.util.ArrayList;

public class MainMenuEditAdapter extends BaseAdapter {

	/**
	 * One row of the editor: a section title or a checkable menu entry. For entries, tagId is the
	 * value written to preferences; titles use 0 and are never saved. textId and imageId are
	 * resource ids, and an imageId of 0 means the row has no picture.
	 */
	public class MenuEditItem {
		/**
		 * Titles show a plain label and the lower divider. Top and bottom entries show the check
		 * box and the upper divider, and their type decides which preference key their tag is
		 * saved under.
		 */
		static final public int TYPE_TITLE = 1;
		static final public int TYPE_ITEM_WITH_CHECK_TOP = 2;
		static final public int TYPE_ITEM_WITH_CHECK_BOTTOM = 3;
		
		
		public MenuEditItem(int type, int tagId, int textId,
				boolean isDefIcon, int imageId, boolean checked) {
			this.type = type;
			this.tagId = tagId;
			this.textId = textId;
			this.isDefIcon = isDefIcon;
			this.imageId = imageId;
			this.checked = checked;
		}
		
		public int type;
		public int tagId;
		public int textId;
		public boolean isDefIcon;
		public int imageId;
		public boolean checked;
	}
	
	
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MenuEditItem> items = new ArrayList<MainMenuEditAdapter.MenuEditItem>();
	
	
	public MainMenuEditAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Rebuilds the rows but does not notify observers, so a caller that wants the list redrawn
	 * must call notifyDataSetChanged afterwards. Until the first call, items is empty and the list
	 * shows nothing.
	 */
	public void refreshData() {
		loadData();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		if (items != null) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewGroup viewgroup = null;
		ViewHolder holder = null;
		
		MenuEditItem item = (MenuEditItem)getItem(position);
		
		if (convertView == null) {
			viewgroup = (ViewGroup)inflater.inflate(R.layout.ver3_item_main_menu_edit, parent, false);
			holder = new ViewHolder();
			holder.label = viewgroup.findViewById(R.id.label);
			holder.checkBox = viewgroup.findViewById(R.id.checkbox);
			
			holder.divider1 = viewgroup.findViewById(R.id.divider1);
			holder.divider2 = viewgroup.findViewById(R.id.divider2);
			
			holder.image = viewgroup.findViewById(R.id.image);
			
			viewgroup.setTag(holder);
		} else {
			viewgroup = (ViewGroup)convertView;
			holder = (ViewHolder)viewgroup.getTag();
		}
		
		
		// A new listener is attached on every bind because a recycled view still carries the
		// listener for its previous position. When clicked, it looks the row up by position,
		// inverts its checked flag and notifies observers so the list redraws with the new state.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MenuEditItem item = (MenuEditItem)getItem(position);
				item.checked = !item.checked;
				notifyDataSetChanged();
			}
		});
			
		// Entry rows show the check box, which carries the text, and hide the plain label; titles
		// do the reverse. Each visibility is set on every bind so a recycled row never keeps the
		// previous row type's layout.
		holder.checkBox.setVisibility((item.type == MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP || item.type == MenuEditItem.TYPE_ITEM_WITH_CHECK_BOTTOM) ? View.VISIBLE : View.GONE);
		holder.label.setVisibility((item.type == MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP || item.type == MenuEditItem.TYPE_ITEM_WITH_CHECK_BOTTOM) ? View.GONE : View.VISIBLE);
		
		// setChecked does not fire the click listener, so restoring the state on rebind never
		// toggles the item.
		holder.checkBox.setChecked(item.checked);
		
		holder.divider1.setVisibility((item.type == MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP || item.type == MenuEditItem.TYPE_ITEM_WITH_CHECK_BOTTOM) ? View.VISIBLE : View.GONE);
		holder.divider2.setVisibility(item.type == MenuEditItem.TYPE_TITLE ? View.VISIBLE : View.GONE);
		
		holder.image.setImageResource(item.imageId);
		// An imageId of 0 hides the image, and titles are created with 0, so they never show a
		// picture.
		holder.image.setVisibility(item.imageId != 0 ? View.VISIBLE : View.GONE);
		
		// Both views get the same text, and only the one made visible above is seen.
		holder.checkBox.setText(item.textId);
		holder.label.setText(item.textId);

		return viewgroup;
	}
	
	/**
	 * Returns the live list, not a copy, so changes made through it affect what is drawn and what
	 * saveData writes.
	 */
	public ArrayList<MenuEditItem> getData() {
		return items;		
	}
	
	// Saved preferences hold the tags of removed items; without a saved value every item is checked.
	private void loadData() {
		// A null value leaves the matching isHave flag false, which makes every entry in that menu
		// checked. A non-empty value is parsed into tag numbers.
		String topItemTags = Prefs.getPreference("menuTopRemovedItemTags", context);
		String bottomItemTags = Prefs.getPreference("menuBottomRemovedItemTags", context);
		
		boolean isHaveTop = false;
		boolean isHaveBottom = false;
		ArrayList<Integer> listTopTags = new ArrayList<Integer>();
		ArrayList<Integer> listBottomTags = new ArrayList<Integer>();
		
		if (topItemTags != null) {
			isHaveTop = true;
			if (topItemTags.length() > 0) {
				listTopTags.addAll(Utils.getListIntegerFromString(topItemTags));
			}
		}
		
		if (bottomItemTags != null) {
			isHaveBottom = true;
			if (bottomItemTags.length() > 0) {
				listBottomTags.addAll(Utils.getListIntegerFromString(bottomItemTags));
			}
		}
		
		
		// Clearing first lets refreshData be called repeatedly without duplicating rows.
		items.clear();
		
		
		// The order of these calls is the display order. Tags are fixed per entry and need not
		// follow that order: Patterns (17) sits between Transfers (4) and Planning (5). Changing a
		// tag would detach it from any saved preference that lists the old value.
		items.add(new MenuEditItem(MenuEditItem.TYPE_TITLE, 0, R.string.TopMenu, true, 0, false));
		// An entry is checked unless its menu has a saved value that lists its tag. For example,
		// if the saved top value yields tags 3 and 9, the Outgoings and Reports entries start
		// unchecked and all other top entries start checked.
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 1, R.string.AccountsTitle, true, R.drawable.accaunts, !(isHaveTop && Utils.checkContainsInList(listTopTags, 1))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 2, R.string.IncomingsTitle, true, R.drawable.income, !(isHaveTop && Utils.checkContainsInList(listTopTags, 2))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 3, R.string.OutgoingsTitle, true, R.drawable.expense, !(isHaveTop && Utils.checkContainsInList(listTopTags, 3))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 4, R.string.TransfersTitle, true, R.drawable.transfer, !(isHaveTop && Utils.checkContainsInList(listTopTags, 4))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 17, R.string.PatternsTitle, true, R.drawable.patterns, !(isHaveTop && Utils.checkContainsInList(listTopTags, 17))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 5, R.string.PlanningOperationsTitle, true, R.drawable.planning, !(isHaveTop && Utils.checkContainsInList(listTopTags, 5))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 6, R.string.SoonestOperationTitle, true, R.drawable.soonest, !(isHaveTop && Utils.checkContainsInList(listTopTags, 6))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 7, R.string.DebtorsAndCreditorsTitle, true, R.drawable.arrears, !(isHaveTop && Utils.checkContainsInList(listTopTags, 7))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 8, R.string.MoneyHistoryTitle, true, R.drawable.history, !(isHaveTop && Utils.checkContainsInList(listTopTags, 8))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 9, R.string.Reports, true, R.drawable.reports, !(isHaveTop && Utils.checkContainsInList(listTopTags, 9))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 10, R.string.LimitsTitle, true, R.drawable.limit, !(isHaveTop && Utils.checkContainsInList(listTopTags, 10))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 11, R.string.CategoriesTitle, true, R.drawable.categories, !(isHaveTop && Utils.checkContainsInList(listTopTags, 11))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 12, R.string.CurrenciesTitle, true, R.drawable.currencies, !(isHaveTop && Utils.checkContainsInList(listTopTags, 12))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 13, R.string.SynchronizationTitle, true, R.drawable.cloud, !(isHaveTop && Utils.checkContainsInList(listTopTags, 13))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 14, R.string.Settings, true, R.drawable.options, !(isHaveTop && Utils.checkContainsInList(listTopTags, 14))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP, 15, R.string.AboutApp, true, R.drawable.help, !(isHaveTop && Utils.checkContainsInList(listTopTags, 15))));
		
		// Bottom entries reuse the top entries' texts and icons but have their own tags, 20 to 22.
		// This lets the same screen be hidden from one menu and kept in the other.
		items.add(new MenuEditItem(MenuEditItem.TYPE_TITLE, 0, R.string.BottomMenu, true, 0, false));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_BOTTOM, 20, R.string.AccountsTitle, true, R.drawable.accaunts, !(isHaveBottom && Utils.checkContainsInList(listBottomTags, 20))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_BOTTOM, 21, R.string.LimitsTitle, true, R.drawable.limit, !(isHaveBottom && Utils.checkContainsInList(listBottomTags, 21))));
		items.add(new MenuEditItem(MenuEditItem.TYPE_ITEM_WITH_CHECK_BOTTOM, 22, R.string.SoonestOperationTitle, true, R.drawable.soonest, !(isHaveBottom && Utils.checkContainsInList(listBottomTags, 22))));
	}

	/**
	 * Writes only unchecked entries, putting a comma before every tag after the first. For
	 * example, unchecked top tags 3 and 17 with nothing unchecked at the bottom give "3,17" for
	 * the top key and an empty string for the bottom key. Titles match neither branch and are
	 * never written.
	 */
	public void saveData() {
		StringBuilder sbTop = new StringBuilder();
		StringBuilder sbBottom = new StringBuilder();
		
		for (MenuEditItem item : items) {
			if (item.type == MenuEditItem.TYPE_ITEM_WITH_CHECK_TOP) {
				if (!item.checked) {
					if (sbTop.length() != 0) {
						sbTop.append(",");
					}
					sbTop.append(item.tagId);
				}
			} else if (item.type == MenuEditItem.TYPE_ITEM_WITH_CHECK_BOTTOM) {
				if (!item.checked) {
					if (sbBottom.length() != 0) {
						sbBottom.append(",");
					}
					sbBottom.append(item.tagId);
				}
			}
		}
		
		// Both keys are written on every save, so a later loadData finds saved values even when
		// nothing was unchecked.
		Prefs.savePreference("menuTopRemovedItemTags", sbTop.toString(), context);
		Prefs.savePreference("menuBottomRemovedItemTags", sbBottom.toString(), context);
	}

	private static class ViewHolder {
		TextView label;
		MaterialCheckBox checkBox;
		View divider1, divider2;
		ImageView image;
	}
	
	/**
	 * Null observers are skipped instead of being handed to the base class's unregister call,
	 * which rejects null.
	 */
	@Override
    public void unregisterDataSetObserver (DataSetObserver observable) {
        if (observable != null) {
                super.unregisterDataSetObserver(observable);
        }
	}
}
