/*
 * Shows the category tree of one type in a list and lets the user drag an entry to a new place in
 * it. A press on a row's handle (MoverOnTouchListener) sets moving, records the row's offset in
 * topMargin and forwards the event to the overlay's handle; the list's touch listener then
 * forwards later moves and the release to that handle. The overlay's listener moves a floating
 * copy of the row and calls updateBackChilds, which turns its offset into a list position, flags
 * the drop target on adapter items, starts timed auto-scroll near the edges and, after a
 * half-second hover, expands collapsed children. On release the adapter applies the move; on
 * cancel or pause the flags are cleared instead.
 */
package com.prilarix.vers2.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.CategoriesTreeMoveAdapter;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.CategoryTree;
import com.prilarix.vers2.ui.ListItemsActivity;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CategoriesActivity extends ListItemsActivity {

    /**
     * Read from the arguments; 1 and 2 choose the title, and the value is passed on when loading
     * the tree and when creating a category.
     */
    private int categoryType = 0;

    private CategoriesTreeMoveAdapter mAdapter;

    private View listContainer;
    private View movementView;
    private View movementViewMover;

    /**
     * Pixel sizes resolved once from theme attributes; itemHeight plus dividerHeight is the row
     * pitch used to map a y offset to a position, and identWidth is the indent per rank.
     */
    int dividerHeight = 0;
    int itemHeight = 0;
    int identWidth = 0;

    /**
     * Set on a handle press and cleared by the list listener on release or cancel; volatile
     * because startScroll reads it on a Timer thread.
     */
    private volatile boolean moving = false;
    /**
     * True once the overlay has had a move since the last press; only then does a release apply
     * the move.
     */
    private boolean afterMoving = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // getArguments() must be non-null here; a missing key gives 0, which leaves the default
        // title.
        categoryType = getArguments().getInt("categoryType", 0);

        movementView = view.findViewById(R.id.movement_view);
        // Hidden by default; a drag start shows it as INVISIBLE only for trees with children, so
        // it keeps its space only then.
        movementView.findViewById(R.id.btn_down).setVisibility(View.GONE);
        movementViewMover = movementView.findViewById(R.id.mover);
        movementViewMover.setOnTouchListener(new MovementMoverOnTouchListener());

        if(1 == categoryType) {
            tvTitle.setText(getResources().getString(R.string.CategoriesTitleIncoming));
        }else if(2 == categoryType) {
            tvTitle.setText(getResources().getString(R.string.CategoriesTitleOutgoing));
        }

        View bottom = view.findViewById(R.id.bottom);
        bottom.setVisibility(View.GONE);

        mAdapter = new CategoriesTreeMoveAdapter(this);
        listItems.setAdapter(mAdapter);

        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent();
                i.putExtra("id", id);
                replaceFragment(new ViewCategoryActivity(), i);
            }
        });

        listContainer = view.findViewById(R.id.list_container);
        listItems.setOnTouchListener(new ListOnTouchListener());

        dividerHeight = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim2px));
        identWidth = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim20px));
        itemHeight = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim42px));

        updateList();


        return view;
    }


    @Override
    public void onResume() {


        super.onResume();

        // The list is only rebuilt when the data source reports the cached tree as out of date.
        if(!DataSource.getInstance(getActivityOverrided()).isUpToDateCategoriesTree()) {
            updateList();
        }
    }

    @Override
    public void onPause() {

        // Pausing mid-drag sends a synthetic release through the list listener; with afterMoving
        // false first, the overlay's release hides it without applying the move, and moving ends
        // up false.
        if(moving) {
            afterMoving = false;
            // Arguments are down time 1, event time 1, ACTION_UP, x 0, y 0 and meta state 0.
            MotionEvent event = MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, 0, 0, 0);
            listItems.dispatchTouchEvent(event);
            // Then the drag flags are reset by hand, as a cancel would.
            mAdapter.getMovingCategoryTree().setMoving(false);
            mAdapter.clearMovingFlags();
            mAdapter.updateVisibleData();
            mAdapter.notifyDataSetChanged();
        }

        super.onPause();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.ver2_list_categories_activity;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void updateList() {
        ArrayList<CategoryTree> list = DataSource.getInstance(getActivityOverrided()).getCategoriesTree(categoryType);
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void create() {
        Intent i = new Intent();
        i.putExtra("action", "create");
        i.putExtra("type", categoryType);
        // Opens the editor in create mode for the current category type.
        replaceFragment(CreateOrEdtiCategoryActivity.newInstance(true), i);
    }


    /**
     * Called by the adapter for each row, so each handle knows which tree it drags.
     */
    public MoverOnTouchListener getNewMoverOnTouchListener(CategoryTree categoryTree) {
        return new MoverOnTouchListener(categoryTree);
    }

    /**
     * Start value of lastPosition, compared with thisPosition to decide whether to notify.
     */
    private final static int POSITION_DEF = -100;
    /**
     * Drop cases: 1 scroll up, 2 scroll down, 3 above row 0, 4 past the last row, 5 top quarter of
     * a row, 6 bottom quarter of the last row, 7 bottom quarter of another row (treated as the
     * next row's top), 8 and 9 the middle half of a row.
     */
    private final static int VARIATION_DEF = 0;
    private final static int VARIATION_1 = 1;
    private final static int VARIATION_2 = 2;
    private final static int VARIATION_3 = 3;
    private final static int VARIATION_4 = 4;
    private final static int VARIATION_5 = 5;
    private final static int VARIATION_6 = 6;
    private final static int VARIATION_7 = 7;
    private final static int VARIATION_8 = 8;
    private final static int VARIATION_9 = 9;

    /**
     * Last result, so the adapter is only notified when the target changes.
     */
    private int lastVariation = VARIATION_DEF;
    private int lastPosition = POSITION_DEF;

    /**
     * Takes the overlay's top offset inside the list container and marks where the dragged tree
     * would drop.
     */
    private void updateBackChilds(int where) {

        Log.i("updateBackChilds", where + "");

        final int itemfullsize = itemHeight + dividerHeight;
        // Needs at least one visible child.
        int firstPosY = listItems.getChildAt(0).getTop();
        int first = listItems.getFirstVisiblePosition();
        int last = listItems.getLastVisiblePosition();
        where -= firstPosY;
        // Example with a 44 px pitch: where 100 gives remain 12 and position 2 past the first
        // visible row; where -20 gives remain -20 and position 0, as Java's % keeps the sign.
        int remain = (where % itemfullsize);
        int thisPosition = (where - remain) / itemfullsize;
        thisPosition += first;


        // -1 when the adapter is empty.
        int lastpos = mAdapter.getCount() - 1;

        int variation = VARIATION_DEF;

        // All flags are cleared on each call, so only the current target stays marked.
        mAdapter.clearMovingFlags();

        // Integer division happens before the conversion: a pitch of 44 or 45 both give 11.
        float itemquatersize = itemfullsize / 4;

        // Scroll up over the first visible row when the list is not at its start; scroll down over
        // the two bottom visible rows unless the last adapter row is fully on screen.
        if (first > 0 && thisPosition == first) {
            ///////////scroll up
            variation = VARIATION_1;
        } else if (!(last >= (mAdapter.getCount() - 1) && (last != (mAdapter.getCount() - 1) || (listItems.getChildAt(last - first).getBottom() <= listItems.getHeight())))
                && (thisPosition == (last - 1) || thisPosition == last)) {
            ///////////scroll down
            variation = VARIATION_2;
        } else if (thisPosition < 0 || (0 == thisPosition && where < (-1 * itemquatersize))) {
            ((CategoryTree) mAdapter.getItem(0)).setAfterMoving(true);
            // Above row 0, either a negative position or where more than a quarter pitch above row
            // 0 (e.g. -20 < -11), so row 0 is given the after-moving flag.
            variation = VARIATION_3;
        } else if (thisPosition > lastpos) {
            ((CategoryTree) mAdapter.getItem(lastpos)).setBeforeMoving(true);
            // Below the last row, which is given the before-moving flag.
            variation = VARIATION_4;
        } else if (remain < itemquatersize) {
            // Top quarter: the row is flagged under-moving only if checkMoveByRank(ct, 1) allows
            // it.
            CategoryTree ct = (CategoryTree) mAdapter.getItem(thisPosition);
            ///////////если сдвиг
            ct.setUnderMoving(mAdapter.checkMoveByRank(ct, 1));

            if (!ct.isVisibleChilds()) {
                // A collapsed row gets a delayed expansion while the pointer stays on it.
                waitingForShow(ct, where);
            }
            variation = VARIATION_5;
        } else if (remain > (3 * itemquatersize)) {
            // The last row has no next row, so it is handled like case 4.
            if (thisPosition == lastpos) {
                ((CategoryTree) mAdapter.getItem(lastpos)).setBeforeMoving(true);
                variation = VARIATION_6;
            } else {
                // Bottom quarter of any other row is treated as the top quarter of the next row.
                CategoryTree ct = (CategoryTree) mAdapter.getItem(thisPosition + 1);
                ///////////если сдвиг
                ct.setUnderMoving(mAdapter.checkMoveByRank(ct, 1));

                if (!ct.isVisibleChilds()) {
                    waitingForShow(ct, where);
                }
                variation = VARIATION_7;
            }
        } else {
            // Middle half: the row is flagged before-moving as checkMoveByRank(ct, 0) allows, and
            // the next row, if any, after-moving.
            CategoryTree ct = (CategoryTree) mAdapter.getItem(thisPosition);
            ///////////если сдвиг
            ct.setBeforeMoving(mAdapter.checkMoveByRank(ct, 0));
            variation = VARIATION_8;
            if (thisPosition + 1 <= lastpos) {
                ((CategoryTree) mAdapter.getItem(thisPosition + 1)).setAfterMoving(true);
                variation = VARIATION_9;
            }
        }

        // Any target other than an under-moving row cancels a pending expansion.
        if (variation != VARIATION_5 && variation != VARIATION_7) {
            waitingForShow(null, where);
        }

        Log.i("VARIATION", variation + "");

        // Scroll cases always notify, since rows shift under a still pointer.
        if (VARIATION_1 == variation || VARIATION_2 == variation || lastPosition != thisPosition || lastVariation != variation) {
            lastPosition = thisPosition;
            lastVariation = variation;
            mAdapter.notifyDataSetChanged();
        }

        // Each direction starts one timer chain; leaving the edge band clears both flags, which
        // stops the chain at its next tick.
        if (VARIATION_1 == variation || VARIATION_2 == variation) {
            if(VARIATION_1 == variation && !startUpScroll) {
                startUpScroll = true;
                startScroll();
            }else if(VARIATION_2 == variation && !startDownScroll) {
                startDownScroll = true;
                startScroll();
            }
        }else{
            startUpScroll = false;
            startDownScroll = false;
        }

    }

    volatile boolean startUpScroll = false;
    volatile boolean startDownScroll = false;

    /**
     * Runs first on the UI thread and then on Timer threads; each call posts a one-row scroll to
     * the UI thread and reschedules itself after 150 ms while a scroll flag is still set.
     */
    private void startScroll() {
        // A finished drag ends any chain.
        if(!moving) {
            startUpScroll = false;
            startDownScroll = false;
            return;
        }
        if(startUpScroll) {
            Log.i("scroll up", (listItems.getFirstVisiblePosition() - 1) + "");
            getActivityOverrided().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listItems.setSelectionFromTop(listItems.getFirstVisiblePosition() - 1, 0);
                }
            });
        }else if(startDownScroll) {
            Log.i("scroll down", (listItems.getLastVisiblePosition() + 1) + "");
            getActivityOverrided().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listItems.setSelectionFromTop(listItems.getFirstVisiblePosition() + 1, 0);
                }
            });
        }else{
            return;
        }
        // A new Timer per tick, cancelled inside its own task so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                if(startUpScroll || startDownScroll) {
                    startScroll();
                }
            }
        }, 150);
    }

    private CategoryTree waitingCategoryTree = null;
    /**
     * Generation counter; each new request or cancel raises it, so earlier sleeping threads see a
     * mismatch and do nothing.
     */
    private volatile int threadId = 0;
    private Thread waitingThread = null;

    /**
     * A null tree cancels; the same tree again keeps its running wait; a new tree starts a thread
     * that sleeps 500 ms and, if still the latest, expands it on the UI thread. Example: hover row
     * A (id 5), reach a middle band 300 ms later (cancel gives 6), and at 500 ms 5 != 6, so A
     * stays collapsed.
     */
    private void waitingForShow(CategoryTree categoryTree, int where) {
        if(null == categoryTree) {
            threadId++;
            // Also clears the tree, so returning to the same row starts a fresh wait.
            waitingCategoryTree = categoryTree;
            return;
        }

        if(waitingCategoryTree == categoryTree) {
            return;
        }

        waitingCategoryTree = categoryTree;
        final int currId = ++threadId;
        waitingThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(500);
                    if(currId == threadId) {
                        getActivityOverrided().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Read again on the UI thread, since a cancel may have cleared it
                                // after the id check.
                                if(null != waitingCategoryTree) {
                                    waitingCategoryTree.setVisibleChilds(true);
                                    // The id is recorded so updateVisibleData includes this tree's
                                    // children.
                                    mAdapter.addVisibleChildsId(waitingCategoryTree.getCategory().getId());
                                    mAdapter.updateVisibleData();

                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                }
            }
        });
        waitingThread.start();

    }

    /**
     * Moves the floating overlay and turns its position into drop targets; it only gets events
     * forwarded from the handles and the list.
     */
    private class MovementMoverOnTouchListener implements View.OnTouchListener {

        private int currentTopMargin = 0;
        private float prevY = -1;
        /**
         * Makes only the first move after a press mark the tree as moving.
         */
        private boolean afterDown = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            CategoryTree oneMain = mAdapter.getOneMain();
            // When the dragged tree is the object getOneMain returns, every event is consumed and
            // nothing else happens.
            if (null != oneMain && oneMain == mAdapter.getMovingCategoryTree()) {
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int bg = getResources().getColor(R.color.black_trans_5);
                    movementView.setBackgroundColor(bg);

                    ((FrameLayout.LayoutParams)movementView.getLayoutParams()).topMargin = topMargin;

                    ((TextView)movementView.findViewById(R.id.text)).setText(mAdapter.getMovingCategoryTree().getCategory().getName());

                    //ОПРЕДЕЛЯЕМ ШИРИНУ ИНДЕНТА
                    movementView.findViewById(R.id.left_indent).getLayoutParams().width = identWidth * mAdapter.getMovingCategoryTree().getRank();

                    // INVISIBLE keeps the button's space for trees with children; GONE drops it
                    // otherwise.
                    movementView.findViewById(R.id.btn_down).setVisibility(mAdapter.getMovingCategoryTree().isHasChilds()? View.INVISIBLE : View.GONE);

                    movementView.setVisibility(View.VISIBLE);
                    //ОПРЕДЕЛЯЕМ И ПЕРЕДАЕМ ВЕЛИЧИНЫ ПЕРЕМЕЩЕНИЯ
                    afterDown = true;
                    afterMoving = false;
                    prevY = -1;
                    // The overlay starts exactly over the pressed row.
                    currentTopMargin = topMargin;

                    break;
                case MotionEvent.ACTION_MOVE:
                    if(afterDown) {
                        // Done on the first move, not on the press, so a plain tap leaves the list
                        // unchanged.
                        mAdapter.getMovingCategoryTree().setMoving(true);
                        mAdapter.updateVisibleData();
                        mAdapter.notifyDataSetChanged();
                        afterDown = false;
                    }
                    //ОПРЕДЕЛЯЕМ И ПЕРЕДАЕМ ВЕЛИЧИНЫ ПЕРЕМЕЩЕНИЯ
                    afterMoving = true;
                    // Centres the overlay on the pointer: y 200 with itemHeight 42 gives margin
                    // 179.
                    currentTopMargin = (int) event.getY() - (itemHeight / 2);
                    ((FrameLayout.LayoutParams)movementView.getLayoutParams()).topMargin = currentTopMargin;
                    // Hiding and showing again requests a new layout, so the changed margin takes
                    // effect.
                    movementView.setVisibility(View.GONE);
                    movementView.setVisibility(View.VISIBLE);

                    if(-1 == prevY) {
                        prevY = topMargin;
                    }

                    updateBackChilds(currentTopMargin);

                    prevY = event.getY();

                    break;
                case MotionEvent.ACTION_UP:
                    //ЕСЛИ ПОЛОЖЕНИЕ ЗАФИКСИРОВАНО - ВЫПОЛНЯЕМ ПЕРЕДВИЖЕНИЕ

                    if(afterMoving) {
                        mAdapter.getMovingCategoryTree().setMoving(false);
                        mAdapter.updateAfterMove();
                    }

                    movementView.setVisibility(View.GONE);
                    afterDown = false;
                    // Cancels any pending expansion.
                    waitingForShow(null, 0);
                    break;
            }

            return true;
        }
    }

    /**
     * Consumes list events while a drag runs, so the list neither scrolls nor clicks then, and
     * forwards moves and the release to the overlay.
     */
    private class ListOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Read before the switch, so the release that ends a drag is still consumed.
            boolean rtr = moving;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(moving) {
                        movementViewMover.dispatchTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if(moving) {
                        movementViewMover.dispatchTouchEvent(event);
                    }
                    moving = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if(moving) {
                        // A cancel hides the overlay and resets the flags without applying the
                        // move.
                        afterMoving = false;
                        movementView.setVisibility(View.GONE);
                        mAdapter.getMovingCategoryTree().setMoving(false);
                        mAdapter.clearMovingFlags();
                        mAdapter.updateVisibleData();
                        mAdapter.notifyDataSetChanged();
                    }
                    moving = false;
                    break;
            }
            return rtr;
        }
    }

    /**
     * Offset of the pressed handle below the list container's content top; written on a handle
     * press and read by the overlay on its press, so the handle's press must come first.
     */
    private int topMargin = 0;

    /**
     * One per row handle; it starts a drag and hands its events to the overlay.
     */
    public class MoverOnTouchListener implements View.OnTouchListener {

        private CategoryTree categoryTree;

        public MoverOnTouchListener(CategoryTree categoryTree) {
            this.categoryTree = categoryTree;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //ГОВОРИМ ДЕРЕВУ, ЧТО МЫ ДВИГАЕМ ЭТОТ ЭЛЕМЕНТ
                    moving = true;
                    mAdapter.setMovingCategoryTree(categoryTree);
                    //НАЖАТАЯ ТОЧКА ДОЛЖНА СТАТЬ ТОЧКОЙ ОТСЧЕТА КООРДИНАТ
                    int arr[] = new int[2];
                    int arr2[] = new int[2];
                    v.getLocationOnScreen(arr);
                    listContainer.getLocationOnScreen(arr2);
                    // Example: handle at screen y 640, container at 200, top padding 10, gives
                    // 430.
                    topMargin = arr[1] - arr2[1] - listContainer.getPaddingTop();
                    //ИСПОЛЬЗУЕМ ДИСПЕТЧЕР НА ДАННОМ ВИДЕ ЧТОБЫ ДВИГАТЬ ПЕРЕКРЫВАЮЩИЙ
                    movementViewMover.dispatchTouchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Moves are forwarded by the list listener instead.
                    break;
                case MotionEvent.ACTION_UP:
                    movementViewMover.dispatchTouchEvent(event);
                    break;

            }

            return true;
        }
    }
}
