/*
 * Shows the active accounts in a list the user can reorder by dragging, and stores the new order
 * when the check button is pressed. Each account is wrapped in a MovingSQLiteObject and held by
 * PurseMoveAdapter. A drag starts in MoverOnTouchListener on a row, which records the row's offset
 * and forwards the press to a floating copy of the row (movementView).
 * MovementMoverOnTouchListener then moves that copy, while ListOnTouchListener feeds it the list's
 * later MOVE and UP events. updateBackChilds turns the copy's position into a target row, sets
 * drop flags on the adapter items and runs a timed auto-scroll near the list edges; the shared
 * moving flag ties these listeners together.
 */
package com.prilarix.vers2.ui.main1;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.data.Preferences;
import com.prilarix.vers2.adapters.PurseMoveAdapter;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.MovingSQLiteObject;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.RecyclerViewActivity;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PursesOrderingActivity extends RecyclerViewActivity {
    /**
     * Codes for where the dragged copy sits, chosen in updateBackChilds: 1 and 2 are the top and
     * bottom auto-scroll zones, 3 is above the first row, 5 is at or past the last row, and 6 and
     * 7 are between rows.
     */
    private static final int VARIATION_DEF = 0;
    private static final int VARIATION_1 = 1;
    private static final int VARIATION_2 = 2;
    private static final int VARIATION_3 = 3;
    private static final int VARIATION_4 = 4;
    private static final int VARIATION_5 = 5;
    private static final int VARIATION_6 = 6;
    private static final int VARIATION_7 = 7;
    private static final int VARIATION_8 = 8;
    private static final int VARIATION_9 = 9;
    /**
     * Start value for lastPosition, far outside the row indexes updateBackChilds normally
     * computes, so the first computed index counts as a change and redraws the list.
     */
    private static final int POSITION_DEF = -100;
    /**
     * Pixel sizes read in onCreateView; together they give the height of one list slot, which is
     * used to turn a y offset into a row index.
     */
    int dividerHeight = 0;
    int itemHeight = 0;
    private PurseMoveAdapter mMoverAdapter;
    private ListView mListViewMove;
    private View listContainer;
    private View movementView;
    private View movementViewMover;
    /**
     * Y offset of the pressed row inside listContainer, below its top padding; it is set on press
     * and used as the floating copy's starting top margin.
     */
    private int topMargin;
    /**
     * True from a press on a row's handle until the list sees ACTION_UP. ListOnTouchListener only
     * forwards and consumes events while it is set, and startScroll stops once it is cleared.
     */
    private boolean moving = false;
    /**
     * Set once the floating copy has actually moved; only then does release apply the move through
     * updateAfterMove.
     */
    private boolean afterMoving = false;
    private int lastVariation = VARIATION_DEF;
    private int lastPosition = POSITION_DEF;
    /**
     * Auto-scroll direction flags read by the startScroll timer loop; updateBackChilds leaves at
     * most one of them true.
     */
    boolean startUpScroll = false;
    boolean startDownScroll = false;
    /**
     * Set by restoreState so the next onResume shows the list saved in saveState instead of
     * reloading the database order.
     */
    private boolean afterRestore = false;
    private View btnEdit;
    private View btnCheck;

    @Override
    protected int getContentViewId() {
        return R.layout.ver2_list_accounts_activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.PursesTitle));

        // The drag adapter drives a separate ListView, so the inherited listItems view is hidden.
        mMoverAdapter = new PurseMoveAdapter(this);
        movementView = v.findViewById(R.id.movement_view);
        movementViewMover = movementView.findViewById(R.id.mover);
        movementViewMover.setOnTouchListener(new MovementMoverOnTouchListener());
        listItems.setVisibility(View.GONE);
        mListViewMove = v.findViewById(R.id.list_items_move);
        listContainer = v.findViewById(R.id.list_container);
        mListViewMove.setOnTouchListener(new ListOnTouchListener());

        dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_height);
        // itemHeight comes from a theme attribute, so it follows the active theme's row height.
        itemHeight = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim36px));

        btnEdit = v.findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setOnClickListener(this);
        btnCheck = v.findViewById(R.id.btn_check);
        btnCheck.setOnClickListener(this);

        // The screen opens directly in editing mode.
        editList();
        return v;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Check saves the current order and leaves the screen; other ids are left to the base
            // handler called above.
            case R.id.btn_check:
                saveAndStopEdit();
                break;

            default:
                break;
        }
    }

    private void editList() {
        // Wraps each account in a MovingSQLiteObject with default flags, hands the list to the
        // adapter and switches the toolbar to editing.
        mListViewMove.setAdapter(mMoverAdapter);

        List<SQLiteObject> cursor = getData();
        ArrayList<MovingSQLiteObject> list = new ArrayList<MovingSQLiteObject>();
        for (SQLiteObject item : cursor){
            MovingSQLiteObject mo = new MovingSQLiteObject();
            mo.sqLiteObject = item;
            list.add(mo);
        }
        mMoverAdapter.setData(list);
        mMoverAdapter.notifyDataSetChanged();

        updateInterfForEditing();
    }

    private void updateInterfForEditing() {
        btnEdit.setVisibility(View.GONE);
        // Row clicks are disabled so that touches on a row only serve dragging.
        mListViewMove.setOnItemClickListener(null);
        btnCheck.setVisibility(View.VISIBLE);
        btnCreate.setVisibility(View.GONE);
    }

    public void stopEdit() {
        getActivityOverrided().onBackPressed();
    }

    private void saveAndStopEdit() {
        // The order is written before stopEdit triggers back navigation.
        mMoverAdapter.saveOrderIds();

        stopEdit();
    }

    private List<SQLiteObject> getData() {
        // Only accounts with active = 1 are listed, and their currency data is loaded into the
        // same objects before they are returned.
        List<SQLiteObject> accounts = new DataSourceAccountsCover().getAllAccounts("active = 1");
        DataSource.getInstance(getActivityOverrided()).uploadingCurrencyForAccounts(accounts, getActivityOverrided());
        return accounts;
    }

    @Override
    public void onResume() {
        List<SQLiteObject> accounts = getData();
        // After recreation, the list saved in saveState is used, which keeps a reorder that was
        // not yet saved; otherwise the order comes fresh from the database.
        if(afterRestore) {

            updateInterfForEditing();

            mMoverAdapter.setData(Preferences.getInstance().getMovingAccounts());

            afterRestore = false;
        } else {
            ArrayList<MovingSQLiteObject> list = new ArrayList<MovingSQLiteObject>();
            for (SQLiteObject item : accounts){
                MovingSQLiteObject mo = new MovingSQLiteObject();
                mo.sqLiteObject = item;
                list.add(mo);
            }
            mMoverAdapter.setData(list);
        }
        mListViewMove.setAdapter(mMoverAdapter);
        mMoverAdapter.notifyDataSetChanged();

        super.onResume();
    }

    private void updateTotalSum(List<SQLiteObject> accounts) {
        totalSum.setText(Utils.getAccountsTotalText(accounts));
    }

    public class PursesAdapter extends BaseAdapter {
        private List<SQLiteObject> accounts = null;

        /**
         * Updates the total-sum text from the new list before keeping it.
         */
        public void setData(List<SQLiteObject> accounts){
            updateTotalSum(accounts);
            this.accounts = accounts;
        }

        @Override
        public int getCount() {
            // With no data, the adapter reports zero rows, a null item and id 0.
            return accounts != null ? accounts.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return accounts != null ? accounts.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return accounts != null ? accounts.get(position).getObjectId() : 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup view;
            ViewHolder holder;

            // Rows are read as Account, so setData must receive Account objects.
            Account account = (Account) getItem(position);
            // New rows are inflated with a ViewHolder in their tag, and recycled rows reuse it
            // instead of calling findViewById again.
            if (convertView == null) {
                view = (ViewGroup) inflater.inflate(R.layout.ver2_item_purse, parent, false);

                holder = new ViewHolder();

                holder.icAccount = view.findViewById(R.id.ic_purse);
                holder.summa = view.findViewById(R.id.summa);
                holder.name = view.findViewById(R.id.name);

                view.setTag(holder);
            } else {
                view = (ViewGroup) convertView;
                holder = (ViewHolder) view.getTag();
            }

            // The currency is looked up per row for its short name. The amount is start balance
            // plus accumulated change, for example 100 and -30 give 70, before formatting.
            Currency currency = (Currency) DataSource.getInstance(getActivityOverrided()).getRecordById("table_currency", account.getCurrencyId());
            holder.summa.setText(Utils.getDecimalFormat3Char().format(account.getStartBalance() + account.getValueChanged()) + " " + currency.getShortName());
            holder.name.setText(account.getName());
            // The account's icon field is an index into Utils.arr_purse_images_all.
            holder.icAccount.setImageResource(Utils.arr_purse_images_all[account.getIcon()]);

            // The default account gets the orange background and every other row gets the plain
            // one, which recycled views need to have reset.
            if(1 == account.getIsDefault()) {
                view.setBackgroundResource(R.drawable.big_btn_bg_orange);
            } else {
                view.setBackgroundResource(R.drawable.big_btn_bg);
            }

            return view;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are ignored rather than passed on to BaseAdapter.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    private static class ViewHolder {
        ImageView icAccount;
        TextView summa;
        TextView name;
    }

    @Override
    protected void create() {
        // Opens the purse editor in create mode, with the action passed in the intent extras.
        Intent data = new Intent();
        data.putExtra("action", "create");
        replaceFragment(CreateOrEditPurseActivity.newInstance(true), data);

    }

    public class MoverOnTouchListener implements View.OnTouchListener {

        private MovingSQLiteObject movingSQLiteObject;

        public MoverOnTouchListener(MovingSQLiteObject mo){
            this.movingSQLiteObject = mo;

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                // A press on a row's handle begins a drag: this row becomes the adapter's moving
                // account, and its offset is stored for the floating copy.
                case MotionEvent.ACTION_DOWN: {

                    moving = true;
                    mMoverAdapter.setMovingAccount(movingSQLiteObject);

                    int[] location = new int[2];
                    int[] locationParent = new int[2];

                    v.getLocationOnScreen(location);
                    listContainer.getLocationOnScreen(locationParent);

                    // Example: a row top at screen y 500, a container at 300 and a top padding of
                    // 8 give a topMargin of 192.
                    topMargin = location[1] - locationParent[1] - listContainer.getPaddingTop();

                    // The press is passed to the floating copy's handle, so
                    // MovementMoverOnTouchListener shows the copy at that offset.
                    movementViewMover.dispatchTouchEvent(event);

                    break;
                }
                case MotionEvent.ACTION_UP: {

                    // The release is forwarded too, so the copy can finish the drag.
                    movementViewMover.dispatchTouchEvent(event);

                    break;
                }

            }

            // Every event is consumed, so the row itself does not react to handle touches.
            return true;
        }
    }

    /**
     * Creates a per-row handle listener bound to one wrapped account.
     */
    public MoverOnTouchListener getNewMoverOnTouchListener(MovingSQLiteObject mo){
        return new MoverOnTouchListener(mo);
    }

    /**
     * Handles events sent to the floating copy: it shows the copy on press, makes it follow the
     * finger on move and applies the move on release.
     */
    private class MovementMoverOnTouchListener implements View.OnTouchListener {

        /**
         * Marks that no MOVE has arrived since the press, so only the first MOVE flags the item
         * and redraws the list.
         */
        private boolean afterDown = false;
        private int currentTopMargin = 0;
        private float prevY = -1f;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When the adapter's getOneMain() entry is the one being dragged, every event is
            // consumed with no effect, so that entry cannot be moved.
            MovingSQLiteObject MM = mMoverAdapter.getOneMain();

            if(null != MM && MM == mMoverAdapter.getMovingAccount()) {
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // The copy is filled from the dragged account and placed exactly over the
                    // original row.
                    int bgCol = getResources().getColor(R.color.black_trans_5);

                    movementView.setBackgroundColor(bgCol);

                    ((FrameLayout.LayoutParams) movementView.getLayoutParams()).topMargin = topMargin;

                    ((TextView) movementView.findViewById(R.id.name)).setText(((Account)mMoverAdapter.getMovingAccount().sqLiteObject).getName());

                    ((ImageView)movementView.findViewById(R.id.ic_purse)).setImageResource(Utils.arr_purse_images_all[((Account)mMoverAdapter.getMovingAccount().sqLiteObject).getIcon()]);

                    movementView.setVisibility(View.VISIBLE);

                    afterDown = true;
                    afterMoving = false;

                    prevY = -1f;

                    currentTopMargin = topMargin;
                }
                break;

                case MotionEvent.ACTION_MOVE: {


                    if(afterDown) {
                        // Only the first MOVE marks the item as moving and redraws the list, which
                        // avoids a full refresh on every move.
                        mMoverAdapter.getMovingAccount().moving = true;
                        mMoverAdapter.notifyDataSetChanged();

                        afterDown = false;
                    }

                    afterMoving = true;

                    // Centers the copy on the finger: a y of 200 with an itemHeight of 36 gives a
                    // margin of 182.
                    currentTopMargin = (int) event.getY() - itemHeight / 2;

                    ((FrameLayout.LayoutParams) movementView.getLayoutParams()).topMargin = currentTopMargin;

                    // Changing the layout params alone does not re-lay out the view, so toggling
                    // visibility forces a layout at the new margin.
                    movementView.setVisibility(View.GONE);

                    movementView.setVisibility(View.VISIBLE);

                    if(-1f == prevY) {
                        prevY = topMargin;
                    }

                    // Recomputes the drop target and the auto-scroll state for the new position.
                    updateBackChilds(currentTopMargin);

                    prevY = event.getY();
                }
                break;

                case MotionEvent.ACTION_UP: {
                    // A press released without movement leaves the order untouched; otherwise the
                    // flag is cleared and the adapter applies the move.
                    if(afterMoving) {
                        mMoverAdapter.getMovingAccount().moving = false;


                        mMoverAdapter.updateAfterMove();
                    }

                    movementView.setVisibility(View.GONE);

                    afterDown = false;
                }
                break;
            }

            return true;
        }
    }

    // Marks the drop position for the dragged item and starts auto-scrolling near the list edges.
    private void updateBackChilds(int currentTopMargin) {
        int allH = itemHeight + dividerHeight;

        // getChildAt(0) is the first visible row, so the list needs at least one visible child
        // here.
        int firstPos = mListViewMove.getChildAt(0).getTop();
        int first = mListViewMove.getFirstVisiblePosition();
        int last = mListViewMove.getLastVisiblePosition();

        // Example: a slot of 37 (36 + 1), first visible row 3 with its top at -10, and a margin of
        // 100 give 110 / 37 = 2, so selectedIndex is 5. A negative offset truncates toward zero.
        int selectedIndex = first + ((currentTopMargin - firstPos) - ((currentTopMargin - firstPos) % allH)) / allH;
        int listT = mMoverAdapter.getCount() - 1;

        int variation = VARIATION_DEF;

        // All drop flags are reset first, so only the marks set below remain.
        mMoverAdapter.clearMovingFlags();

        // Variation 1 applies when the copy is over the first visible row while rows remain hidden
        // above, which scrolls the list up.
        if(first > 0 && selectedIndex == first) {
            variation = VARIATION_1;
            Log.d("VARIATION", "1");
        } else {

            // Variation 2 applies when more content lies below (rows past the last visible one, or
            // the last row cut off at the bottom) and the copy is over one of the last two visible
            // rows, which scrolls the list down.
            if(!(last >= mMoverAdapter.getCount() - 1 && !(last == mMoverAdapter.getCount() - 1 && mListViewMove.getChildAt(last - first).getBottom() > mListViewMove.getBottom()))
                    && (selectedIndex == last - 1 || selectedIndex == last)) {
                Log.d("VARIATION", "2");
                variation = VARIATION_2;
            } else if(selectedIndex < 0 || (0 == selectedIndex && (currentTopMargin - firstPos) <= 0)) {
                ((MovingSQLiteObject)mMoverAdapter.getItem(0)).afterMoving = true;
                // Variation 3 covers a copy above the first row, where item 0 has been flagged
                // afterMoving.
                variation = VARIATION_3;
            } else if(selectedIndex >= listT) {
                ((MovingSQLiteObject)mMoverAdapter.getItem(listT)).beforeMoving = true;

                // Variation 5 covers a copy at or past the last index, where the last item has
                // been flagged beforeMoving.
                variation = VARIATION_5;
            } else {
                ((MovingSQLiteObject)mMoverAdapter.getItem(selectedIndex)).beforeMoving = true;

                // Between rows, the row under the copy gets beforeMoving and the following row
                // gets afterMoving.
                variation = VARIATION_6;

                if((selectedIndex + 1) <= listT) {
                    ((MovingSQLiteObject)mMoverAdapter.getItem(selectedIndex + 1)).afterMoving = true;
                    variation = VARIATION_7;
                }

            }
        }

        Log.d("VAR", "" + variation);

        // In the scroll zones the list is redrawn on every call, because scrolling changes which
        // rows are visible; elsewhere only a new index or variation redraws it.
        if(VARIATION_1 == variation || VARIATION_2 == variation || lastPosition != selectedIndex || lastVariation != variation) {

            lastPosition = selectedIndex;
            lastVariation = variation;
            mMoverAdapter.notifyDataSetChanged();
        }

        // The timer loop starts once per entry into an edge zone; moving to the other edge zone
        // redirects the running loop. Leaving both zones clears the flags, which ends the loop.
        if (VARIATION_1 == variation || VARIATION_2 == variation) {

            if (VARIATION_1 == variation && !startUpScroll) {
                startUpScroll = true;
                if (!startDownScroll) {
                    startScroll();
                }
                startDownScroll = false;
            } else if (VARIATION_2 == variation && !startDownScroll) {
                startDownScroll = true;
                if (!startUpScroll) {
                    startScroll();
                }
                startUpScroll = false;
            }
        } else {
            startUpScroll = false;
            startDownScroll = false;
        }
    }

    /**
     * Runs one step of the auto-scroll loop: it shifts the list by one row in the flagged
     * direction, then schedules itself again after 150 ms while a flag stays set.
     */
    private void startScroll() {

        // A finished drag stops the loop and clears both flags.
        if(!moving) {
            startUpScroll = false;
            startDownScroll = false;
            return;
        }

        if(startUpScroll) {
            Log.i("scroll up", "" + (mListViewMove.getFirstVisiblePosition() - 1));
            // startScroll is re-entered from the Timer thread, so list changes are posted to the
            // UI thread.
            getActivityOverrided().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListViewMove.setSelectionFromTop(mListViewMove.getFirstVisiblePosition() - 1, 0);
                }
            });
        } else if(startDownScroll) {
            Log.i("scroll down", "" + (mListViewMove.getLastVisiblePosition() + 1));
            getActivityOverrided().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Scrolling down moves the first visible position forward by one row, for
                    // example from 4 to 5, with its top at the list edge.
                    mListViewMove.setSelectionFromTop(mListViewMove.getFirstVisiblePosition() + 1, 0);
                }
            });
        } else {
            return;
        }

        // Each step uses a new one-shot Timer that cancels itself after firing, which ends its
        // thread; the loop continues only through the recursive call.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if(startUpScroll || startDownScroll) {
                    startScroll();
                }
            }
        }, 3 * 50);
    }

    @Override
    public void onPause() {
        // A drag still running when the screen pauses is ended with a synthetic ACTION_UP sent to
        // the list, and afterMoving is cleared first so that this release does not apply the move.
        if(moving) {
            afterMoving = false;

            MotionEvent ev = MotionEvent.obtain(1L, 1L, MotionEvent.ACTION_UP, 0f, 0f, 0);

            mListViewMove.dispatchTouchEvent(ev);

        }

        super.onPause();
    }

    @Override
    public void saveState(Bundle outState) {
        // The current order, possibly not yet saved, is kept in Preferences so that onResume can
        // restore it after recreation.
        outState.putBoolean("editing", true);
        Preferences.getInstance().setMovingAccounts(mMoverAdapter.getData());


    }

    @Override
    public void restoreState(Bundle savedInstanseState) {
        afterRestore = true;
    }

    /**
     * Handles touches that reach the list itself. While a drag runs, MOVE and UP go to the
     * floating copy and are consumed, which keeps the list's own touch handling out.
     */
    private class ListOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            boolean res = moving;

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE: {
                    if(moving) {
                        movementViewMover.dispatchTouchEvent(event);
                    }
                }
                break;

                case MotionEvent.ACTION_UP: {
                    if(moving) {
                        movementViewMover.dispatchTouchEvent(event);
                    }
                    // Any UP clears the dragged item and the moving flag, which also stops
                    // startScroll.
                    mMoverAdapter.setMovingAccount(null);
                    moving = false;
                }
                break;
            }

            return res;
        }
    }
}
