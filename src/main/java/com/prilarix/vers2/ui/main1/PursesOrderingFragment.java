/*
 * Drag-to-reorder screen for the active accounts, with changes kept until the check button saves
 * them. Setup hides the normal list, wraps each account in a MovingSQLiteObject for
 * PurseMoveAdapter and switches the toolbar into editing mode. A drag starts in a row listener
 * built by getNewMoverOnTouchListener, which records the row offset in topMargin and sets moving.
 * ListOnTouchListener then forwards move and up events to movementViewMover, whose listener
 * positions a floating copy and calls updateBackChilds to mark the drop slot and run timed
 * auto-scroll. saveState and onResume keep an unsaved order across recreation through Preferences.
 */
package com.prilarix.vers2.ui.main1;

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
import com.prilarix.vers2.ui.RecyclerViewFragment;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.ui.list.accounts.EditAccountFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PursesOrderingFragment extends RecyclerViewFragment {


    int dividerHeight = 0;
    int itemHeight = 0;

    /**
     * True from a row's ACTION_DOWN until an ACTION_UP; it decides whether list events are
     * forwarded and stops the auto-scroll chain when cleared.
     */
    private boolean moving = false;
    /**
     * Set by the first ACTION_MOVE after a down. ACTION_UP only commits the new position through
     * updateAfterMove when it is true.
     */
    private boolean afterMoving = false;
    /**
     * Zone from the previous updateBackChilds call, compared with the new one so the list is
     * redrawn only when something changed.
     */
    private int lastVariation = VARIATION_DEF;
    /**
     * Slot from the previous updateBackChilds call; -100 is never a computed slot, so the first
     * call after creation always redraws.
     */
    private int lastPosition = POSITION_DEF;
    /**
     * Direction flags of the auto-scroll timer chain; at most one is true, and both false ends the
     * chain at its next tick.
     */
    boolean startUpScroll = false;
    boolean startDownScroll = false;
    private PurseMoveAdapter mMoverAdapter;
    private ListView mListViewMove;
    private View listContainer;
    /*INTERF*/
    //обычные экраны
    private View btnEdit;
    //экран редактирования
    private View btnCheck;
    //перемещающийся направляющий вьюха
    private View movementView;
    private View movementViewMover;
    /**
     * Offset of the touched row from the top of listContainer's content area, measured on
     * ACTION_DOWN and used as the floating view's starting margin.
     */
    private int topMargin;
    /**
     * Zones returned by updateBackChilds: 1 scrolls up, 2 scrolls down, 3 drops before the first
     * row, 5 after the last, 6 and 7 between rows; 0 means none yet.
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
    private static final int POSITION_DEF = -100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        tvTitle.setText(getResources().getString(R.string.AccountsTitle));

        /*сортировка*/
        mMoverAdapter = new PurseMoveAdapter(this);
        movementView = view.findViewById(R.id.movement_view);
        movementViewMover = movementView.findViewById(R.id.mover);
        // The floating view's mover child receives every forwarded drag event, so its listener
        // alone draws the drag and updates the drop slot.
        movementViewMover.setOnTouchListener(new MovementMoverOnTouchListener());

        // Only the reorder list is used here; the inherited list stays hidden.
        listItems.setVisibility(View.GONE);

        mListViewMove = view.findViewById(R.id.list_items_move);
        listContainer = view.findViewById(R.id.list_container);
        mListViewMove.setOnTouchListener(new ListOnTouchListener());

        dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_height);
        itemHeight = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(
                getActivityOverrided(), R.attr.dim36px));


        /* interf for purses*/
        btnEdit = view.findViewById(R.id.btn_edit);
        btnEdit.setVisibility(View.VISIBLE);

        btnEdit.setOnClickListener(this);

        btnCheck = view.findViewById(R.id.btn_check);
        btnCheck.setOnClickListener(this);

        // Fills the list right away; onResume fills it again, or puts back a restored order.
        editList();

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (R.id.btn_check == v.getId()) {
            saveAndStopEdit();
        }

    }

    private void editList() {
        // Setting the adapter again before new data makes the ListView rebuild its rows from
        // scratch.
        mListViewMove.setAdapter(mMoverAdapter);
        List<SQLiteObject> accounts = getData();
        List<MovingSQLiteObject> conts = new ArrayList<>();
        for (SQLiteObject obj : accounts) {
            MovingSQLiteObject mov = new MovingSQLiteObject();
            mov.sqLiteObject = obj;
            conts.add(mov);
        }
        mMoverAdapter.setData(conts);
        mMoverAdapter.notifyDataSetChanged();

        updateInterfForEditing();
    }

    /**
     * Removing the item click listener stops taps from opening accounts while rows are being
     * dragged; create and edit are hidden until the screen closes.
     */
    private void updateInterfForEditing() {
        btnEdit.setVisibility(View.GONE);
        mListViewMove.setOnItemClickListener(null);
        btnCheck.setVisibility(View.VISIBLE);
        btnCreate.setVisibility(View.GONE);
    }


    public void stopEdit() {
        // Leaves through the activity's back handling, so the previous screen is shown again
        // without a new fragment transaction.
        getActivityOverrided().onBackPressed();
    }

    private void saveAndStopEdit() {
        // The order is saved before leaving; leaving by plain back skips this, and the new order
        // is lost.
        mMoverAdapter.saveOrderIds();
        stopEdit();
    }

    private List<SQLiteObject> getData() {
        List<SQLiteObject> accounts = new DataSourceAccountsCover().getAllAccounts("active = 1", false);
        DataSource.getInstance(getActivityOverrided()).uploadingCurrencyForAccounts(accounts, getActivityOverrided());
        return accounts;
    }

    @Override
    public void onResume() {
        // The database is queried on every resume, but the query result is only used when no
        // restored order is pending.
        List<SQLiteObject> accounts = getData();
        List<MovingSQLiteObject> conts = new ArrayList<>();
        // After recreation, the list saved by saveState comes back from Preferences, so an unsaved
        // order survives. The flag is cleared so later resumes reload from the database and drop
        // unsaved changes.
        if (afterRestore) {
            updateInterfForEditing();

            mMoverAdapter.setData(Preferences.getInstance().getMovingAccounts());
            afterRestore = false;
        } else {
            for (SQLiteObject obj : accounts) {
                MovingSQLiteObject mov = new MovingSQLiteObject();
                mov.sqLiteObject = obj;
                conts.add(mov);
            }
            mMoverAdapter.setData(conts);
        }
        mListViewMove.setAdapter(mMoverAdapter);
        mMoverAdapter.notifyDataSetChanged();
        super.onResume();
    }

    private void updateTotalSum(List<SQLiteObject> accounts) {
        totalSum.setText(Utils.getAccountsTotalText(accounts));
    }

    @Override
    protected void create() {
        replaceFragment(EditAccountFragment.newInstance(null));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ver2_list_accounts_activity;
    }


    @Override
    public void onPause() {
        // A drag still in progress is ended with a synthetic ACTION_UP sent to the list, whose
        // touch listener forwards it to the mover and clears moving. afterMoving is cleared first,
        // so that UP hides the floating view without committing a move.
        if (moving) {
            afterMoving = false;
            MotionEvent upEvent = MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, 0, 0, 0);
            mListViewMove.dispatchTouchEvent(upEvent);
        }
        super.onPause();
    }

    private static class ViewHolder {
        ImageView icAccount;
        TextView summa;
        TextView name;
    }

    /**
     * BaseAdapter over plain account objects; setData refreshes the total text before storing the
     * list.
     */
    public class PursesAdapter extends BaseAdapter {
        private List<SQLiteObject> accounts = null;

        public void setData(List<SQLiteObject> accounts) {
            updateTotalSum(accounts);
            this.accounts = accounts;
        }


        public int getCount() {
            return accounts != null ? accounts.size() : 0;
        }


        public Object getItem(int position) {
            return accounts != null ? accounts.get(position) : null;
        }


        public long getItemId(int position) {
            // With no data the id is 0 instead of an account id.
            return accounts != null ? accounts.get(position).getObjectId() : 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Account acc = (Account) getItem(position);
            ViewHolder viewHolder;
            ViewGroup rootView;
            // Rows are inflated once and then reused through the ViewHolder kept in the view tag,
            // which avoids repeated findViewById calls.
            if (null == convertView) {
                rootView = (ViewGroup) inflater.inflate(R.layout.ver2_item_purse, parent, false);
                viewHolder = new ViewHolder();

                viewHolder.icAccount = rootView.findViewById(R.id.ic_purse);
                viewHolder.summa = rootView.findViewById(R.id.summa);
                viewHolder.name = rootView.findViewById(R.id.name);
                rootView.setTag(viewHolder);
            } else {
                rootView = (ViewGroup) convertView;
                viewHolder = (ViewHolder) rootView.getTag();
            }
            Currency currency = (Currency) DataSource.getInstance(getActivityOverrided()).getRecordById("table_currency", acc.getCurrencyId());
            // The shown balance is start balance plus accumulated change, formatted, followed by
            // the short name of the currency looked up by the account's currency id.
            viewHolder.summa.setText(Utils.getDecimalFormat3Char().format(acc.getStartBalance() + acc.getValueChanged()) + " " + currency.getShortName());
            viewHolder.name.setText(acc.getName());
            viewHolder.icAccount.setImageResource(Utils.getImageResId(acc.getIcon()));
            // The default account (isDefault equal to 1) gets the orange background; every other
            // row resets to the plain one, since recycled views keep their old background.
            if (1 == acc.getIsDefault()) {
                rootView.setBackgroundResource(R.drawable.big_btn_bg_orange);
            } else {
                rootView.setBackgroundResource(R.drawable.big_btn_bg);
            }

            return rootView;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Null observers are ignored instead of being passed to the superclass.
            if (null != observer) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }

    /**
     * Each listener is bound to one wrapped account, so a drag always knows which item it moves.
     */
    public MoverOnTouchListener getNewMoverOnTouchListener(MovingSQLiteObject movingSQLiteObject) {
        return new MoverOnTouchListener(movingSQLiteObject);
    }



    /**
     * Maps the floating view's top margin to a list slot. pitch = itemHeight + dividerHeight.
     * Subtracting the first child's top (zero or negative) measures from that row's real top.
     * Example: pitch 110, top -30, margin 250 gives 280, (280 - 280 % 110) / 110 = 2, and with
     * first visible position 5 the slot is 7. Needs at least one visible child.
     */
    private void updateBackChilds(int topMargin) {
        int variation;
        int topMarginBegin = itemHeight + dividerHeight;
        View firstVisible = mListViewMove.getChildAt(0);
        int top = firstVisible.getTop();
        int firstVisiblePos = mListViewMove.getFirstVisiblePosition();
        int lastVisiblePos = mListViewMove.getLastVisiblePosition();
        topMargin -= top;
        // Java's remainder keeps the sign, so the division truncates toward zero: margins from
        // -109 to 109 give 0, and -150 gives -1, which only goes below zero when the first visible
        // position is 0.
        int pos = (topMargin - topMargin % topMarginBegin) / topMarginBegin + firstVisiblePos;
        int lastPos = mMoverAdapter.getCount() - 1;

        // Every call starts from cleared flags, so only the current slot's rows stay marked.
        mMoverAdapter.clearMovingFlags();

        //1 и 2 - автопрокрутка вверх и вниз, 3, 5, 6, 7 - отметка места вставки
        if (firstVisiblePos > 0 && pos == firstVisiblePos) {
            variation = VARIATION_1;
            Log.d("VARIATION", "1");
        } else if ((lastVisiblePos >= mMoverAdapter.getCount() - 1 && (lastVisiblePos != mMoverAdapter.getCount() - 1
                || mListViewMove.getChildAt(lastVisiblePos - firstVisiblePos).getBottom() <= mListViewMove.getHeight()))
                || (pos != lastVisiblePos - 1 && pos != lastVisiblePos)) {
            // Marking applies when the last row is fully on screen, or when the slot is not one of
            // the last two visible rows; otherwise the list scrolls down. Above the first row, row
            // 0 gets afterMoving; past the end, the last row gets beforeMoving; otherwise pos gets
            // beforeMoving and pos + 1 gets afterMoving.
            if (pos < 0 || (0 == pos && topMargin <= 0)) {
                variation = VARIATION_3;
                ((MovingSQLiteObject)mMoverAdapter.getItem(0)).afterMoving = true;
            } else if (pos >= lastPos) {
                ((MovingSQLiteObject)mMoverAdapter.getItem(lastPos)).beforeMoving = true;
                variation = VARIATION_5;
            } else {
                ((MovingSQLiteObject)mMoverAdapter.getItem(pos)).beforeMoving = true;
                if ((pos + 1) <= lastPos) {
                    ((MovingSQLiteObject)mMoverAdapter.getItem(pos + 1)).afterMoving = true;
                    variation = VARIATION_7;
                } else {
                    variation = VARIATION_6;
                }
            }
        } else {
            variation = VARIATION_2;
            Log.d("VARIATION", "2");
        }
        Log.d("VAR", "" + variation);
        // Scroll zones always redraw because rows shift under the finger; other zones redraw only
        // when the slot or zone changed, which avoids a full refresh on every move event.
        if ((VARIATION_1 == variation || VARIATION_2 == variation) || (lastPosition != pos || lastVariation != variation)) {
            lastPosition = pos;
            lastVariation = variation;
            mMoverAdapter.notifyDataSetChanged();
        }
        // At most one timer chain runs; switching zones changes its direction. Leaving the scroll
        // zone clears both flags, which stops the chain.
        if (VARIATION_1 == variation || VARIATION_2 == variation) {
            // startScroll is called only when no chain is running; if the other direction was
            // active, flipping the flags is enough because the running chain reads them on its
            // next tick.
            if (VARIATION_1 == variation && !startUpScroll) {
                startUpScroll = true;
                if (startDownScroll) {
                    startDownScroll = false;
                } else {
                    startScroll();
                }
            } else if (VARIATION_2 == variation && !startDownScroll) {
                startDownScroll = true;
                if (startUpScroll) {
                    startUpScroll = false;
                } else {
                    startScroll();
                }
            }
        } else {
            startUpScroll = false;
            startDownScroll = false;
        }
    }

    /**
     * Each tick posts a one-row scroll to the UI thread, since it may run on a Timer thread. It
     * then schedules itself again after 150 ms, about 6.7 rows per second. It stops when both
     * flags are false, or clears them when the drag has ended.
     */
    private void startScroll() {
        if (moving) {
            if (startUpScroll) {
                Log.i("scroll up", "" + (mListViewMove.getFirstVisiblePosition() - 1));
                getActivityOverrided().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListViewMove.setSelectionFromTop(mListViewMove.getFirstVisiblePosition() - 1, 0);
                    }
                });
            } else if (startDownScroll) {
                Log.i("scroll down", "" + (mListViewMove.getLastVisiblePosition() + 1));
                getActivityOverrided().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolling down also works from the first visible position, moving it by
                        // one row; the log above prints the last visible position plus one.
                        mListViewMove.setSelectionFromTop(mListViewMove.getFirstVisiblePosition() + 1, 0);
                    }
                });
            } else {
                return;
            }

            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Each tick uses a fresh Timer and cancels it from its own task, so its thread
                    // ends after one run.
                    timer.cancel();
                    if (startUpScroll || startDownScroll) {
                        startScroll();
                    }
                }
            }, 150);
        } else {
            startUpScroll = false;
            startDownScroll = false;
        }
    }

    public class MoverOnTouchListener implements View.OnTouchListener {
        private MovingSQLiteObject movingSQLiteObject;

        public MoverOnTouchListener(MovingSQLiteObject movingSQLiteObject) {
            this.movingSQLiteObject = movingSQLiteObject;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int touchAction = event.getAction();
            if (touchAction == MotionEvent.ACTION_DOWN) {
                moving = true;
                mMoverAdapter.setMovingAccount(movingSQLiteObject);
                int[] location = new int[2];
                int[] location2 = new int[2];
                v.getLocationOnScreen(location);
                listContainer.getLocationOnScreen(location2);
                // Screen y of the row minus screen y of the container minus its top padding.
                // Example: row at 600, container at 400, padding 20 gives 180.
                topMargin = location[1] - location2[1] - listContainer.getPaddingTop();
                // The same DOWN is forwarded so the floating view opens at the measured margin for
                // this account.
                movementViewMover.dispatchTouchEvent(event);
            } else if (touchAction == MotionEvent.ACTION_UP) {
                movementViewMover.dispatchTouchEvent(event);
                mMoverAdapter.setMovingAccount(null);
                moving = false;
            }
            // Consuming every event keeps this row's touch stream; later moves reach the mover
            // through ListOnTouchListener.
            return true;
        }
    }

    private class MovementMoverOnTouchListener implements View.OnTouchListener {
        private int currentTopMargin = 0;
        private boolean afterDown = false;
        private float prevY = -1;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Events are ignored entirely when the adapter's getOneMain item is the account being
            // moved.
            MovingSQLiteObject activeCont = mMoverAdapter.getOneMain();
            if (null != activeCont) {
                if (activeCont == mMoverAdapter.getMovingAccount()) {
                    return true;
                }
            }
            int touchAction = event.getAction();
            if (touchAction == MotionEvent.ACTION_DOWN) {
                int color = getResources().getColor(R.color.black_trans_5);
                movementView.setBackgroundColor(color);
                ((FrameLayout.LayoutParams) movementView.getLayoutParams()).topMargin = topMargin;
                TextView name = movementView.findViewById(R.id.name);
                name.setText(((Account)mMoverAdapter.getMovingAccount().sqLiteObject).getName());
                ImageView icon = movementView.findViewById(R.id.ic_purse);
                icon.setImageResource(Utils.getImageResId(((Account)mMoverAdapter.getMovingAccount().sqLiteObject).getIcon()));
                movementView.setVisibility(View.VISIBLE);
                // afterDown postpones hiding the original row until a real move, so a simple tap
                // does not redraw the list.
                afterDown = true;
                currentTopMargin = topMargin;
                afterMoving = false;
                prevY = -1;
            } else if (touchAction == MotionEvent.ACTION_UP) {
                // Without any move, ACTION_UP only hides the floating view and leaves the order
                // unchanged.
                if (afterMoving) {
                    mMoverAdapter.getMovingAccount().moving = false;
                    mMoverAdapter.updateAfterMove();
                }
                movementView.setVisibility(View.GONE);
                afterDown = false;
            } else if (touchAction == MotionEvent.ACTION_MOVE) {
                if (afterDown) {
                    mMoverAdapter.getMovingAccount().moving = true;
                    mMoverAdapter.notifyDataSetChanged();
                    afterDown = false;
                    //перерисовывается список
                }
                afterMoving = true;
                // Centers the floating row on the finger. Example: y 400 with itemHeight 108 gives
                // margin 346.
                currentTopMargin = (int) event.getY() - itemHeight / 2;
                ((FrameLayout.LayoutParams) movementView.getLayoutParams()).topMargin = currentTopMargin;//меняем margin для перемещаемого объекта
                // Toggling visibility forces a new layout pass, so the mutated margin is applied
                // on every move.
                movementView.setVisibility(View.GONE);
                movementView.setVisibility(View.VISIBLE);
                if (prevY == -1) {
                    prevY = topMargin;
                }

                updateBackChilds(currentTopMargin);
                prevY = event.getY();
            }
            return true;
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // The editing flag goes into the bundle; the working list is stored in Preferences, and
        // onResume reads it back after restoreState.
        outState.putBoolean("editing", true);
        //move mode
        Preferences.getInstance().setMovingAccounts(mMoverAdapter.getData());
    }

    /**
     * Set by restoreState and read once by the next onResume.
     */
    private boolean afterRestore = false;

    @Override
    public void restoreState(Bundle savedInstanceState) {
        afterRestore = true;
    }

    private class ListOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The result is taken before the switch: while dragging, the list consumes events and
            // does not scroll; otherwise it handles touches normally.
            boolean returnValue = moving;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (moving) {
                        movementViewMover.dispatchTouchEvent(event);
                    }
                    // Any ACTION_UP ends the drag state, even one that arrives when no drag was
                    // running.
                    mMoverAdapter.setMovingAccount(null);
                    moving = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (moving) {
                        movementViewMover.dispatchTouchEvent(event);
                    }
                    break;
            }
            return returnValue;
        }
    }
}
