/*
 * Shows the category tree of one type (income or outgoing, taken from the "categoryType" argument)
 * and lets the user reorder it by dragging. A row's mover gets a MoverOnTouchListener, which sets
 * the shared moving flag, records the row's offset and forwards the press to a floating overlay
 * view. ListOnTouchListener then relays the list's later move and up events to that overlay's
 * MovementMoverOnTouchListener. On each move, updateBackChilds maps the overlay position to a
 * target slot, marks adapter flags and auto-scrolls at the visible edges through a repeating
 * timer, while waitingForShow expands a hovered collapsed parent once the target has not changed
 * for 500 ms.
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
import com.prilarix.vers2.analytics.AnalyticsOld;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.CategoryTree;
import com.prilarix.vers2.ui.ListItemsFragment;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.domain.Analytics;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class CategoriesFragment extends ListItemsFragment {

	/**
	 * Start value of lastPosition, before any drag has been mapped to a slot.
	 */
	private static final int POSITION_DEF = -100;
	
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
	 * Frame that holds the list; its screen location and top padding turn a row's screen position
	 * into the overlay's top margin.
	 */
	private View listContainer;
	
	private CategoriesTreeMoveAdapter mAdapter;
	
	private int categoryType = 0;
	
	int dividerHeight = 0;
	int itemHeight = 0;
	int identWidth = 0;
	
	/**
	 * Floating copy of the dragged row, placed by its top margin inside a FrameLayout;
	 * movementViewMover is its handle and the receiver that drag events are routed to.
	 */
	private View movementView;
	private View movementViewMover;
	
	/**
	 * Offset of the pressed row from the container's content top, set on the mover's down event
	 * and used as the overlay's first position.
	 */
	private int topMargin;
	/**
	 * True from a mover's down until the list sees up or cancel; it is volatile because
	 * startScroll reads it from a Timer thread.
	 */
	private volatile boolean moving = false;
	/**
	 * Set once the overlay has moved; the overlay's up commits the new place through
	 * updateAfterMove only when it is true, so clearing it before a synthetic up drops the drag.
	 */
	private boolean afterMoving = false;
	
	/**
	 * Last mapped slot and variation; the list is redrawn only when one of them changes, except
	 * while edge scrolling.
	 */
	private int lastVariation = VARIATION_DEF;
	private int lastPosition = POSITION_DEF;
	
	/**
	 * Auto-scroll requests, written on the UI thread and read by the timer thread.
	 */
	volatile boolean startUpScroll = false;
	volatile boolean startDownScroll = false;
	
	private CategoryTree waitingCategoryTree;
	
	private Thread waitingThread = null;
	
	/**
	 * Version of the pending expansion; each new target or cancel increments it, so an older
	 * sleeping thread finds a mismatch and does nothing.
	 */
	private volatile int threadId = 0;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = super.onCreateView(inflater, container, savedInstanceState);
		categoryType = getArguments().getInt("categoryType", 0);
		
		movementView = result.findViewById(R.id.movement_view);
		// The down arrow stays hidden until a drag starts; on down it becomes invisible, keeping
		// its space, only for rows with children.
		movementView.findViewById(R.id.btn_down).setVisibility(View.GONE);
		movementViewMover = movementView.findViewById(R.id.mover);
		movementViewMover.setOnTouchListener(new MovementMoverOnTouchListener());		
		
		// 1 - income categories, 2 - outgoing categories
		if(1 == categoryType) {
			tvTitle.setText(getResources().getString(R.string.CategoriesTitleIncoming));
		}
		else if(2 == categoryType) {
			tvTitle.setText(getResources().getString(R.string.CategoriesTitleOutgoing));
		}
		
		result.findViewById(R.id.bottom).setVisibility(View.GONE);
		
		mAdapter = new CategoriesTreeMoveAdapter(this);
		listItems.setAdapter(mAdapter);
		
		listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("id", id);
				replaceFragment(new ViewCategoryFragment(), intent);
			}
		});
		
		listContainer = result.findViewById(R.id.list_container);
		listItems.setOnTouchListener(new ListOnTouchListener());
		
		// Pixel sizes of the divider, one indent level and one row; updateBackChilds assumes every
		// row is itemHeight tall plus one divider.
		dividerHeight = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim2px));
		identWidth = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim20px));
		itemHeight = getResources().getDimensionPixelSize(Utils.getAttrDimensionId(getActivityOverrided(), R.attr.dim42px));
		
		// updateList needs mAdapter, so it must run after the adapter is set.
		updateList();
		
		return result;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Analytics.sendEvent(Analytics.ScreenEvent.Categories);
		AnalyticsOld.onScreen(AnalyticsOld.Screen.Screen_Categories);
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the data source reports the cached tree as out of date.
		if(!DataSource.getInstance(getActivityOverrided()).isUpToDateCategoriesTree()) {
			updateList();
		}
	}
	
	@Override
	public void onPause() {
		// A drag cut off by pausing is cancelled rather than committed: clearing afterMoving makes
		// the overlay's up skip updateAfterMove, the synthetic up sent to the list is relayed to
		// the overlay and clears moving, and the adapter flags are reset and redrawn.
		if(moving) {
			afterMoving = false;
			MotionEvent event = MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, 0, 0, 0);
			listItems.dispatchTouchEvent(event);
			mAdapter.getMovingCategoryTree().setMoving(false);
			mAdapter.clearMovingFlags();
			mAdapter.updateVisibleData();
			mAdapter.notifyDataSetChanged();
		}	
		super.onPause();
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
		Intent intent = new Intent();
		intent.putExtra("action", "create");
		intent.putExtra("type", categoryType);
		// Opens the editor in create mode with the current category type in the extras.
		replaceFragment(CreateOrEdtiCategoryFragment.newInstance(true), intent);
	}
	
	/**
	 * Builds a listener bound to one row's tree, so a press on that row's mover tells which
	 * category is being dragged.
	 */
	public MoverOnTouchListener getNewMoverOnTouchListener(CategoryTree categoryTree) {
		return new MoverOnTouchListener(categoryTree);
	}
	
	/**
	 * Handles the drag on the floating overlay: down shows it at the pressed row, move follows the
	 * pointer and remaps the target, and up commits if it moved and hides it.
	 */
	private class MovementMoverOnTouchListener implements View.OnTouchListener {
		
		private boolean afterDown = false;
		private int currentTopMargin = 0;
		private float prevY = -1;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// When getOneMain returns the dragged tree, every event is consumed here and the
			// overlay never appears.
			if(mAdapter.getOneMain() != null) {
				if(mAdapter.getOneMain() == mAdapter.getMovingCategoryTree()) {
					return true;
				}
			}
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int color = getResources().getColor(R.color.black_trans_5);
				movementView.setBackgroundColor(color);
				((FrameLayout.LayoutParams)movementView.getLayoutParams()).topMargin = topMargin;
				((TextView)movementView.findViewById(R.id.text)).setText(mAdapter.getMovingCategoryTree().getCategory().getName());
				// Indent width scales with tree rank; for example, rank 2 with a 20px indent gives
				// 40px.
				movementView.findViewById(R.id.left_indent).getLayoutParams().width = identWidth * mAdapter.getMovingCategoryTree().getRank();
				movementView.findViewById(R.id.btn_down).setVisibility(mAdapter.getMovingCategoryTree().isHasChilds() ? View.INVISIBLE : View.GONE);
				movementView.setVisibility(View.VISIBLE);
				afterDown = true;
				afterMoving = false;
				currentTopMargin = topMargin;
				prevY = -1;
				break;
			case MotionEvent.ACTION_UP:
				if(afterMoving) {
					mAdapter.getMovingCategoryTree().setMoving(false);
					mAdapter.updateAfterMove();
				}
				movementView.setVisibility(View.GONE);
				afterDown = false;
				// Cancels any pending child expansion so nothing opens after the drop.
				waitingForShow(null, 0);
				break;
			case MotionEvent.ACTION_MOVE:
				// Only the first move after a down marks the tree as moving and rebuilds the
				// visible rows, so a press without movement leaves the list unchanged.
				if(afterDown) {
					mAdapter.getMovingCategoryTree().setMoving(true);
					mAdapter.updateVisibleData();
					mAdapter.notifyDataSetChanged();
					afterDown = false;
				}
				
				afterMoving = true;
			
				// Centers the overlay on the pointer: with itemHeight 42 and y 300, the top margin
				// is 279.
				int newTopMargin = (int) event.getY() - itemHeight / 2;
				
				currentTopMargin = newTopMargin;
				((FrameLayout.LayoutParams)movementView.getLayoutParams()).topMargin = newTopMargin;
				// Toggling visibility forces a relayout so the changed margin takes effect.
				movementView.setVisibility(View.GONE);
				movementView.setVisibility(View.VISIBLE);
				
				if(-1 == prevY) {
					prevY = topMargin;
				}
				
				updateBackChilds(newTopMargin);
				
				prevY = event.getY();
				break;
			default:
				break;
			}
			
			return true;
		}
	}
	
	/**
	 * Maps the overlay's top margin to a list slot, sets the matching before, after or under flags
	 * on adapter items, and picks a variation that also decides auto-scrolling and delayed
	 * expansion.
	 */
	private void updateBackChilds(final int newTopMargin) {
		
		Log.i("updateBackChilds", "" + newTopMargin);
		
		int size = itemHeight + dividerHeight;
		
		View firstView = listItems.getChildAt(0);
		int top = firstView.getTop();
		
		int firstVisiblePosition = listItems.getFirstVisiblePosition();
		int lastVisiblePosition = listItems.getLastVisiblePosition();
		
		// Distance from the first visible row's top, which is zero or negative when that row is
		// partly scrolled off. For example, size 44, top -10 and margin 100 give backMargin 110,
		// rest 22 and position first-visible plus 2. Java's remainder keeps the sign, so a
		// backMargin of -20 gives rest -20 and position equal to the first visible one.
		int backMargin = newTopMargin - top;
		int rest = backMargin % size;
		int position = firstVisiblePosition + (backMargin - rest) / size;
		
		int lastPositon = mAdapter.getCount() - 1;
		
		mAdapter.clearMovingFlags();
		
		int var = VARIATION_DEF;
		// size / 4 is integer division, so 44 gives 11; rest is split into a lower quarter, a
		// middle half and an upper quarter.
		float quarter = size / 4;
		
		// Variation 1: the list is scrolled and the pointer is over the first visible row.
		// Variation 2: the end of the list is not fully shown (the last item is off screen or its
		// bottom is below the list's height) and the pointer is over one of the last two visible
		// rows. Both start edge scrolling instead of marking a slot.
		if(firstVisiblePosition > 0 && position == firstVisiblePosition) {
			var = VARIATION_1;
		}
		else if(!(lastVisiblePosition >= mAdapter.getCount() - 1 && (lastVisiblePosition != mAdapter.getCount() - 1 || listItems.getChildAt(lastVisiblePosition - firstVisiblePosition).getBottom() <= listItems.getHeight()))
				&& (position == lastVisiblePosition - 1 || position == lastVisiblePosition)) {
			var = VARIATION_2;
		}
		else {
			// Above the first row, including more than a quarter row above it at position 0, the
			// first item is marked as following the drop point; past the end, the last item is
			// marked as preceding it.
			if(position < 0 || (0 == position && backMargin < -1 * quarter)) {
				((CategoryTree)mAdapter.getItem(0)).setAfterMoving(true);
				var = VARIATION_3;
			}
			else if(position > lastPositon) {
				((CategoryTree)mAdapter.getItem(lastPositon)).setBeforeMoving(true);
				var = VARIATION_4;
			}
			else {
				// Lower quarter of a row: the row itself becomes the parent if checkMoveByRank
				// with 1 allows it, and a collapsed row gets a delayed expansion. With quarter 11,
				// rest 5 lands here.
				if(rest < quarter) {
					CategoryTree categoryTree = (CategoryTree)mAdapter.getItem(position);
					boolean res = mAdapter.checkMoveByRank(categoryTree, 1);
					categoryTree.setUnderMoving(res);
					
					if(!categoryTree.isVisibleChilds()) {
						waitingForShow(categoryTree, backMargin);
					}
					
					var = VARIATION_5;
				}
				else if(rest > 3 * quarter) {
					// Upper quarter: the next row becomes the candidate parent, or on the last row
					// the drop goes after it. With quarter 11, rest 40 lands here.
					if(position == lastPositon) {
						((CategoryTree)mAdapter.getItem(lastPositon)).setBeforeMoving(true);
						var = VARIATION_6;
					}
					else {
						CategoryTree categoryTree = (CategoryTree)mAdapter.getItem(position+1);
						boolean res = mAdapter.checkMoveByRank(categoryTree, 1);
						categoryTree.setUnderMoving(res);
						
						if(!categoryTree.isVisibleChilds()) {
							waitingForShow(categoryTree, backMargin);
						}
						
						var = VARIATION_7;
					}
				}
				else {
					// Middle half, for example rest 20: the drop goes between this row and the
					// next, checked with checkMoveByRank at 0; variation 8 is the end of the list.
					CategoryTree categoryTree = (CategoryTree)mAdapter.getItem(position);
					boolean res = mAdapter.checkMoveByRank(categoryTree, 0);
					categoryTree.setBeforeMoving(res);
					
					if(position+1 > lastPositon) {
						var = VARIATION_8;
					}
					else {
						((CategoryTree)mAdapter.getItem(position+1)).setAfterMoving(true);
						var = VARIATION_9;
					}
				}
				
			}
		}
		
		// Only variations 5 and 7 keep a pending expansion alive; any other target cancels it.
		if(VARIATION_5 != var && VARIATION_7 != var) {
			waitingForShow(null, backMargin);
		}
		
		Log.i("VARIATION", "" + var);
		
		// Edge variations always redraw, because the scroll changes the rows under a pointer that
		// has not moved.
		if((VARIATION_1 == var || VARIATION_2 == var) || lastPosition != position || lastVariation != var) {
			lastPosition = position;
			lastVariation = var;
			mAdapter.notifyDataSetChanged();
		}
		
		// Each edge starts one scroll loop; leaving the edges clears both flags, which stops the
		// loop at its next tick.
		if(VARIATION_1 == var || VARIATION_2 == var) {
			if(VARIATION_1 == var && !startUpScroll) {
				startUpScroll = true;
				startScroll();
			}
			else if(VARIATION_2 == var && !startDownScroll) {
				startDownScroll = true;
				startScroll();
			}
		}
		else {
			startUpScroll = false;
			startDownScroll = false;
		}
	}
	
	/**
	 * Scrolls one row toward the active edge, then re-runs itself from a Timer every 150 ms while
	 * a scroll flag is still set. Later ticks run on timer threads, so the list is touched only
	 * through runOnUiThread.
	 */
	private void startScroll() {
		// A drag that has ended stops the loop and clears both flags.
		if(!moving) {
			startUpScroll = false;
			startDownScroll = false;
			return;
		}
		
		if(startUpScroll) {
			Log.i("scroll up", "" + (listItems.getFirstVisiblePosition() - 1));
			getActivityOverrided().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listItems.setSelectionFromTop(listItems.getFirstVisiblePosition() - 1,0);
				}
			});
		}
		else if(startDownScroll) {
			Log.i("scroll down", "" + (listItems.getLastVisiblePosition() + 1));
			getActivityOverrided().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					listItems.setSelectionFromTop(listItems.getFirstVisiblePosition() + 1,0);
				}
			});
		}
		else {
			return;
		}
		
		// A new one-shot Timer per tick; it cancels itself before deciding whether to continue.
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
	
	/**
	 * Expands a hovered collapsed parent after 500 ms unless the target changes first; a null tree
	 * cancels the pending expansion.
	 */
	private void waitingForShow(CategoryTree categoryTree, int backMargin) {
		// бездействие 500 позволяет отобразить потомков 
		
		if(null == categoryTree) {
			++threadId;
			waitingCategoryTree = categoryTree;
			return;
		}
		
		// Hovering the same row again keeps the running wait instead of restarting the 500 ms.
		if(waitingCategoryTree == categoryTree) {
			return;
		}
		
		waitingCategoryTree = categoryTree;
		
		final int treadVersion = ++threadId;
		waitingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					// The version is checked before posting and again on the UI thread, because a
					// cancel can arrive in between.
					if(treadVersion == threadId) {
						getActivityOverrided().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(treadVersion == threadId && null != waitingCategoryTree) {
									waitingCategoryTree.setVisibleChilds(true);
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
	 * Attached to one row's mover; it starts a drag for its category and hands the down and up
	 * events to the overlay's handle, while moves reach the overlay through ListOnTouchListener.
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
				moving = true;
				mAdapter.setMovingCategoryTree(categoryTree);
				
				int[] viewPosition = new int[2];
				int[] listContainerPosition = new int[2];
				v.getLocationOnScreen(viewPosition);
				listContainer.getLocationOnScreen(listContainerPosition);
				// For example, a row at screen y 600 in a container at 200 with top padding 8
				// gives topMargin 392.
				topMargin = viewPosition[1] - listContainerPosition[1] - listContainer.getPaddingTop();
				
				movementViewMover.dispatchTouchEvent(event);
				break;
			case MotionEvent.ACTION_UP:
				movementViewMover.dispatchTouchEvent(event);
				break;
			default:
				break;
			}
			
			return true;
		}
		
	}
	
	/**
	 * While a drag is active, relays the list's move and up events to the overlay and consumes
	 * them so the list does not scroll or click; otherwise the list handles touches as usual.
	 */
	private class ListOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Captured before the switch, so the up that ends a drag is still consumed.
			boolean result = moving;
			switch (event.getAction()) {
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
					afterMoving = false;
					// A cancelled gesture is not committed: afterMoving is cleared before the
					// synthetic up reaches the overlay.
					movementViewMover.dispatchTouchEvent(MotionEvent.obtain(1, 1, MotionEvent.ACTION_UP, 0, 0, 0));
					mAdapter.getMovingCategoryTree().setMoving(false);
					mAdapter.clearMovingFlags();
					mAdapter.updateVisibleData();
					mAdapter.notifyDataSetChanged();
				}
				moving = false;
				break;
			default:
				break;
			}
			return result;
		}
	}


	@Override
	protected int getContentViewId() {
		return R.layout.ver2_list_categories_activity;
	}
}
