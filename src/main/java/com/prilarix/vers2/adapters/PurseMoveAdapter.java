/*
 * Backs a drag-to-reorder list of accounts held as MovingSQLiteObject entries, with each row's
 * mover handle getting a touch listener from PursesOrderingFragment. Only entries not flagged
 * moving are shown. That visible list is rebuilt only inside notifyDataSetChanged, so after
 * setData the caller must notify before rows appear. updateAfterMove reinserts the moving entry
 * beside its flagged neighbour, clears the flags and refreshes, and saveOrderIds hands the full
 * list to DataHelper.
 */
package com.prilarix.vers2.adapters;

import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.MovingSQLiteObject;
import com.prilarix.vers2.ui.main1.PursesOrderingFragment;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PurseMoveAdapter extends BaseAdapter {

	/**
	 * The full ordered list, including the entry being dragged; getData returns this same list
	 * object.
	 */
	private List<MovingSQLiteObject> accounts = new ArrayList<>();
	/**
	 * The accounts that are not flagged moving; getCount, getItem and getItemId index into this
	 * list, not into accounts.
	 */
	private List<MovingSQLiteObject> visibleItems = new ArrayList<>();
	private MovingSQLiteObject movingAccount;

	private PursesOrderingFragment pursesActivity;
	private LayoutInflater inflater;

	private static class ViewHolder {

		ImageView icAccount;
		TextView name;
		ImageView mover;

	}

	public PurseMoveAdapter(PursesOrderingFragment pursesActivity) {
		this.pursesActivity = pursesActivity;
		inflater = LayoutInflater.from(pursesActivity.getActivityOverrided());
	}

	public void setMovingAccount(MovingSQLiteObject movingAccount) {
		this.movingAccount = movingAccount;
	}

	public MovingSQLiteObject getMovingAccount() {
		return movingAccount;
	}

	public void setData(List<MovingSQLiteObject> accounts) {
		this.accounts = accounts;
	}

	/**
	 * Resets both neighbour flags on every entry, so getView gives every row a transparent
	 * background.
	 */
	public void clearMovingFlags() {
		for(MovingSQLiteObject a : accounts){
			a.afterMoving = false;
			a.beforeMoving = false;
		}
	}

	/**
	 * Removes the moved account and puts it back next to the first entry flagged afterMoving (at
	 * that entry's index) or beforeMoving (at index + 1). For example, after removal [A, B, C]
	 * with B flagged afterMoving gives position 1, so the list becomes [A, M, B, C]. With no flags
	 * set, the account goes to the front.
	 */
	public void updateAfterMove() {
		accounts.remove(movingAccount);

		int position = 0;
		for(MovingSQLiteObject a : accounts){
			if(a.afterMoving) {
				position = accounts.indexOf(a);
				break;
			} else if(a.beforeMoving) {
				position = accounts.indexOf(a) + 1;
				break;
			}
		}
		// A position of -1 passed to add would throw, so the account is inserted at the front
		// instead.
		if(position == -1){
			accounts.add(0, movingAccount);
		} else if(position == accounts.size()){
			accounts.add(movingAccount);
		} else {
			accounts.add(position, movingAccount);
		}

		clearMovingFlags();

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return visibleItems != null ? visibleItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return visibleItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the database object ids of the wrapped records, not positions.
		return visibleItems.get(position).sqLiteObject.getObjectId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MovingSQLiteObject s = (MovingSQLiteObject)getItem(position);
		Account a = (Account) s.sqLiteObject;

		// Each row is inflated anew; convertView is not reused
		ViewGroup itemLayout = (ViewGroup) inflater.inflate(R.layout.ver2_item_purse_mover, parent,
				false);
		new ViewHolder();
		ViewHolder vh = new ViewHolder();
		vh.icAccount = itemLayout.findViewById(R.id.ic_purse);
		vh.name = itemLayout.findViewById(R.id.name);
		vh.mover = itemLayout.findViewById(R.id.mover);

		vh.name.setText(a.getName());
		vh.icAccount.setImageResource(Utils.getImageResId(a.getIcon()));
		// The listener is built per row around this entry, so the touch handler receives the
		// account that belongs to the row.
		vh.mover.setOnTouchListener(pursesActivity.getNewMoverOnTouchListener(s));

		if(s.beforeMoving){
			itemLayout.setBackgroundResource(R.drawable.bg_moving_before);
		} else if(s.afterMoving){
			itemLayout.setBackgroundResource(R.drawable.bg_moving_after);
		} else {
			itemLayout.setBackgroundColor(Color.TRANSPARENT);
		}

		return itemLayout;
	}

	/**
	 * Returns the only non-moving entry when exactly one exists, else null. For example, [A
	 * moving, B] gives B, while [A, B] or a list where every entry is moving gives null.
	 */
	public MovingSQLiteObject getOneMain(){
		MovingSQLiteObject account = null;
		int count = 0;
		for (MovingSQLiteObject a : accounts) {
			if(!a.moving) {
				count++;
				account = a;
			}
		}
		return count == 1 ? account : null;
	}


	/**
	 * Keeps list order and leaves out the entry being dragged.
	 */
	private void updateVisible(){
		visibleItems.clear();
		for (MovingSQLiteObject a : accounts) {
			if(!a.moving) {
				visibleItems.add(a);
			}
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Visible rows are recomputed before observers are told, so every refresh, including the
		// one in updateAfterMove, reflects the current moving flags.
		updateVisible();
		super.notifyDataSetChanged();
	}

	/**
	 * Sends the complete list in its current order, moving entries included, to DataHelper.
	 */
	public void saveOrderIds() {
		DataHelper.updateAccounts(pursesActivity.getActivityOverrided(), accounts);
	}

	public List<MovingSQLiteObject> getData() {
		return accounts;
	}

	@Override
    public void unregisterDataSetObserver (final DataSetObserver observer) {
        // Null observers are skipped, since the platform's observable throws on a null argument.
        if(observer!= null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
