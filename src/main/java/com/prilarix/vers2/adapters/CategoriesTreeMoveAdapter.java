/*
 * Shows a category tree as a flat ListView list and applies drag-and-drop moves of one category to
 * the database. setData supplies the root list, updateVisibleData flattens it into
 * visibleCategories, and getView draws those rows with indents, expand buttons and move
 * highlights. Expanded rows are remembered by id in visibleChildsCategories, so that state
 * survives the reload done by updateData. updateAfterMove reads the before, after and under flags
 * set on rows during a drag, writes new parent and order ids into the tempCategories snapshot, and
 * queues the changed records in needUpdateCategories. saveChangedData, called from updateData,
 * writes that queue to the database.
 */
package com.prilarix.vers2.adapters;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.CategoryTree;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.ui.MyDialog;
import com.prilarix.vers2.ui.settings.CategoriesFragment;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the display of the category tree. Here is where the moving logic is
 * concentrated.
 */
public class CategoriesTreeMoveAdapter extends BaseAdapter {

	/**
	 * Root-level trees set through setData; updateData clears and refills this same list object,
	 * so setData must be called first.
	 */
	private List<CategoryTree> categories = null;
	/**
	 * Snapshot of every category record of the current type, ordered by order_id, loaded by
	 * updateAfterMove; the order id helpers and updateCategory read and change it.
	 */
	private List<SQLiteObject> tempCategories = null;
	/**
	 * Changed snapshot records waiting to be written, kept unique by id through
	 * addedNeedUpdateIfNotExist.
	 */
	private List<SQLiteObject> needUpdateCategories = new ArrayList<SQLiteObject>();
	/**
	 * Flattened rows in display order; positions in the ListView index into this list.
	 */
	private List<CategoryTree> visibleCategories = new ArrayList<CategoryTree>();
	private CategoriesFragment categoriesActivity;
	private LayoutInflater inflater;
	private int identWidth = 0;
	private int defIndentWidth = 0;
	private String nameWithoutParent;
	/**
	 * Ids of expanded categories, used to restore expansion after updateData reloads the trees.
	 */
	private ArrayList<Integer> visibleChildsCategories = new ArrayList<Integer>();

	private CategoryTree movingCategoryTree;

	public CategoriesTreeMoveAdapter(CategoriesFragment activity) {
		this.categoriesActivity = activity;
		// Indent added per tree level; the other dimension is the indent for root rows that have
		// no children.
		identWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(categoriesActivity.getActivityOverrided(), R.attr.dim29px));
		defIndentWidth = activity.getResources().getDimensionPixelSize(Utils.getAttrDimensionId(categoriesActivity.getActivityOverrided(), R.attr.dim5px));
		inflater = LayoutInflater.from(activity.getActivityOverrided());
		nameWithoutParent = activity.getResources().getString(R.string.WithoutParent);
	}

	/**
	 * Adds a category ID to the list of visible subcategories.
	 */
	public void addVisibleChildsId(int childsId) {
		// Adds without a duplicate check, while visibleChildsIdsRemove deletes only one matching
		// entry.
		visibleChildsCategories.add(childsId);
	}

	/**
	 * Sets the category to be moved.
	 */
	public void setMovingCategoryTree(CategoryTree c) {
		this.movingCategoryTree = c;
	}

	/**
	 * Returns the category being moved.
	 */
	public CategoryTree getMovingCategoryTree() {
		return this.movingCategoryTree;
	}

	/**
	 * Checks if a category is marked as visible in {@code visibleChildsCategories}.
	 */
	private boolean visibleChildsIdsContains(int categoryId) {
		for (Integer i : visibleChildsCategories) {
			if (categoryId == i) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes a category from {@code visibleChildsCategories}.
	 */
	private void visibleChildsIdsRemove(int categoryId) {
		for (Integer i : visibleChildsCategories) {
			if (categoryId == i) {
				// Because i is an Integer, this removes the element equal to it rather than the
				// element at index i; the break ends iteration before the modified list is read
				// again.
				visibleChildsCategories.remove(i);
				break;
			}
		}
	}

	/**
	 * Refreshes the category data from the database.
	 */
	public void updateData() {
		// Pending order and parent changes are written before the reload, so the fresh trees
		// already include them.
		saveChangedData();
		ArrayList<CategoryTree> allCategories = DataSource.getInstance(categoriesActivity.getActivityOverrided()).getCategoriesTree(categoriesActivity.getCategoryType());
		// Throws if setData was never called, since categories starts as null.
		this.categories.clear();
		for (CategoryTree aC : allCategories) {
			// Expansion is restored only for root entries and their direct children.
			if (visibleChildsIdsContains(aC.getCategory().getId())) {
				aC.setVisibleChilds(true);
			}

			if (aC.isHasChilds()) {
				for (CategoryTree ch : aC.getChildsCategories()) {
					if (visibleChildsIdsContains(ch.getCategory().getId())) {
						ch.setVisibleChilds(true);
					}
				}
			}

			categories.add(aC);
		}

		updateVisibleData();
	}

	/**
	 * Saves any modified categories to the database.
	 */
	private void saveChangedData() {
		if (needUpdateCategories.size() > 0) {
			DataHelper.updateCategories(needUpdateCategories);
		}
		needUpdateCategories.clear();
	}

	/**
	 * initializes the category data list.
	 */
	public void setData(List<CategoryTree> result) {
		categories = result;
		updateVisibleData();
	}

	/**
	 * Rebuilds the list of categories to display.
	 */
	public void updateVisibleData() {
		visibleCategories.clear();
		if (categories == null) {
			return;
		}

		for (CategoryTree c : categories) {
			updateVisibleChilds(c);
		}

	}

	/**
	 * Adds the category if visible and recurses into its subcategories.
	 */
	private void updateVisibleChilds(CategoryTree category) {
		// A root row is shown unless it is moving; a row with a parent, or a moving root row, is
		// shown only when isVisible is set. Children are visited whether or not their parent row
		// was added.
		if (!(category.getMainCategory() != null || category.isMoving()) || category.isVisible()) {
			visibleCategories.add(category);
		}

		if (category.isHasChilds()) {
			for (CategoryTree tree : category.getChildsCategories()) {
				updateVisibleChilds(tree);
			}
		}
	}

	/** 
	* clear selected category move
	*/
	public void clearMovingFlags() {
		// Only rows in visibleCategories are reset.
		for (CategoryTree category : visibleCategories) {
			category.setAfterMoving(false);
			category.setBeforeMoving(false);
			category.setUnderMoving(false);
			category.setAnswerParent(false);
		}
	}

	/**
	 * Builds the parent choices for an ambiguous drop, in this order: a pseudo "without parent"
	 * entry with id 0, then the grandparent, the parent, and the row itself when it is expanded.
	 * The pseudo entry is offered when the row is at root level, is the last visible row, or is
	 * the last visible child of its parent while that parent is also the last visible child of its
	 * own parent.
	 */
	private ArrayList<CategoryTree> getAllParentsForDialog(final  CategoryTree category) {
		boolean isTopLevel = (category.getMainCategory() == null);
		boolean isLastInList = (visibleCategories.get(visibleCategories.size() - 1) == category);
		boolean isLastForMain = (category.getMainCategory() != null && category.getMainCategory().getLastVisibleChild(movingCategoryTree) == category);
		boolean isMainForMainOfLastForMainOfMain = (category.getMainCategory() != null && category.getMainCategory().getMainCategory() != null && category.getMainCategory().getMainCategory()
				.getLastVisibleChild(movingCategoryTree) != category.getMainCategory());
		boolean isWithNullItem = isTopLevel || isLastInList || (isLastForMain && !isMainForMainOfLastForMainOfMain);
		ArrayList<CategoryTree> parents = new ArrayList<CategoryTree>();
		if (isWithNullItem) {
			Category categoryNull = new Category();
			categoryNull.setName(nameWithoutParent);
			categoryNull.setParentId(0);
			categoryNull.setId(0);
			CategoryTree categoryTree = new CategoryTree(categoryNull);
			parents.add(categoryTree);
		}
		if (category.getMainCategory() != null && category.getMainCategory().getMainCategory() != null) {
			parents.add(category.getMainCategory().getMainCategory());
		}
		if (category.getMainCategory() != null) {
			parents.add(category.getMainCategory());
		}
		if (category.isHasChilds() && category.isVisibleChilds()) {
			parents.add(category);
		}
		return parents;
	}

	/**
	 * A drop just below a row is ambiguous when that row is expanded with children or is the last
	 * visible child of its parent, because the moved category could belong to more than one level
	 * there.
	 */
	private boolean isNeedAnswerDialog(CategoryTree category) {
		boolean hasVisibleChilds = (category.isHasChilds() && category.isVisibleChilds());
		boolean isLastForTree = (category.getMainCategory() != null && category.getMainCategory().getLastVisibleChild(movingCategoryTree) == category);

		return category.isBeforeMoving() && (hasVisibleChilds || isLastForTree);
	}

	/**
	 * Applies the drop position of the moving category, asking for the new
	 * parent where the position is ambiguous.
	 */
	public void updateAfterMove() {
		// Fresh snapshot for this move; every later order id calculation in this pass works on it.
		tempCategories = DataSource.getInstance(categoriesActivity.getActivityOverrided()).getAllRecords("table_category", "type = "
				+ categoriesActivity.getCategoryType() + " order by order_id");

		// Queued records from earlier passes are dropped here; updateData has already saved them.
		needUpdateCategories.clear();
		for (final CategoryTree c : visibleCategories) {
			if (isNeedAnswerDialog(c)) {
				// Marks the row so the loop below skips its before-moving branch and leaves the
				// placement to the dialog.
				c.setAnswerParent(true);
				
				// These are fields so the listeners can read them after this method has returned.
				// Dialogs do not block, so the second loop and the updateData call at the end run
				// before the user answers.
				selectedParent = null;
				treeBefore = c;

				final Dialog d = new MyDialog(categoriesActivity.getActivityOverrided());
				d.requestWindowFeature(Window.FEATURE_NO_TITLE);
				d.setContentView(R.layout.ver2_select_parent_category_dialog);
				((TextView) d.findViewById(R.id.title)).setText(R.string.SelectParetnTitle);
				final ListView lvListItems = d.findViewById(R.id.list_items);
				ArrayList<CategoryTree> parents = getAllParentsForDialog(c);
				final ListCategorySelectParentAfterMoveAdapter acsp = new ListCategorySelectParentAfterMoveAdapter(inflater, parents);
				lvListItems.setAdapter(acsp);
				lvListItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Dismissing the dialog any other way leaves selectedParent null, and the
						// dismiss listener then changes nothing.
						selectedParent = (CategoryTree) acsp.getItem(position);
						d.dismiss();

					}
				});

				d.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						if (selectedParent != null) {
							// Choosing the pseudo entry gives parent id 0, meaning root level.
							movingCategoryTree.getCategory().setParentId(selectedParent.getCategory().getId());
							// placed first among the children of the selected parent
							if (treeBefore == selectedParent) {
								// Choosing the expanded row itself makes the moved category its
								// first child. With children ordered 1, 2, 3 the new order id is
								// 0.
								movingCategoryTree.getCategory().setOrderId(getPreviousCategoryOrderId(movingCategoryTree.getCategory()));
							} else if (treeBefore.getMainCategory() != null && selectedParent == treeBefore.getMainCategory().getMainCategory()) {
								// placed right after the parent of the preceding category
								movingCategoryTree.getCategory().setOrderId(treeBefore.getMainCategory().getCategory().getOrderId() + 1);
								// Later siblings under the grandparent move up by one to make
								// room. With the parent at order 3 and siblings 3, 4, 5, the moved
								// category gets 4, and the siblings become 3, 5, 6.
								for (CategoryTree tree : treeBefore.getMainCategory().getMainCategory().getChildsCategories()) {
									if (tree.getCategory().getOrderId() >= movingCategoryTree.getCategory().getOrderId() && tree != movingCategoryTree) {
										tree.getCategory().setOrderId(tree.getCategory().getOrderId() + 1);
										updateCategory(tree.getCategory());
									}
								}
							} else if (treeBefore.getMainCategory() != null && selectedParent == treeBefore.getMainCategory()) {
								// placed right after the preceding category
								movingCategoryTree.getCategory().setOrderId(treeBefore.getCategory().getOrderId() + 1);
								for (CategoryTree tree : treeBefore.getMainCategory().getChildsCategories()) {
									if (tree.getCategory().getOrderId() >= movingCategoryTree.getCategory().getOrderId() && tree != movingCategoryTree) {
										tree.getCategory().setOrderId(tree.getCategory().getOrderId() + 1);
										updateCategory(tree.getCategory());
									}
								}
							} else if (selectedParent.getMainCategory() == null && treeBefore.getMainCategory() != null && treeBefore.getMainCategory().getMainCategory() == null) {
								// root level, right after the parent of the preceding category
								movingCategoryTree.getCategory().setOrderId(treeBefore.getMainCategory().getCategory().getOrderId() + 1);
								// Root rows are shifted through categories, which holds the root
								// list.
								for (CategoryTree tree : categories) {
									if (tree.getCategory().getOrderId() >= movingCategoryTree.getCategory().getOrderId() && tree != movingCategoryTree) {
										tree.getCategory().setOrderId(tree.getCategory().getOrderId() + 1);
										updateCategory(tree.getCategory());
									}
								}
							} else if (selectedParent.getMainCategory() == null && treeBefore.getMainCategory() != null && treeBefore.getMainCategory().getMainCategory() != null) {
								// root level, right after the grandparent of the preceding category
								movingCategoryTree.getCategory().setOrderId(treeBefore.getMainCategory().getMainCategory().getCategory().getOrderId() + 1);
								for (CategoryTree tree : categories) {
									if (tree.getCategory().getOrderId() >= movingCategoryTree.getCategory().getOrderId() && tree != movingCategoryTree) {
										tree.getCategory().setOrderId(tree.getCategory().getOrderId() + 1);
										updateCategory(tree.getCategory());
									}
								}
							} else {
								// In every other case the category becomes the last child of the
								// chosen parent.
								movingCategoryTree.getCategory().setOrderId(getNextCategoryOrderId(movingCategoryTree.getCategory()));
							}
							updateCategory(movingCategoryTree.getCategory());
							// Saves the queued records, reloads the trees, and redraws with the
							// chosen placement.
							updateData();
							notifyDataSetChanged();
						}
					}
				});
				d.show();
			}
		}

		for (CategoryTree tree : visibleCategories) {
			// Dropping onto a row makes the moved category that row's last child.
			if (tree.isUnderMoving()) {
				// The new parent is set briefly so the order id is computed among the children of
				// the row it lands under, then restored before updateMovingCategoryTree applies it.
				int oldParentId = movingCategoryTree.getCategory().getParentId();
				movingCategoryTree.getCategory().setParentId(tree.getCategory().getId());
				int nextOrderId = getNextCategoryOrderId(movingCategoryTree.getCategory());
				movingCategoryTree.getCategory().setParentId(oldParentId);
				updateMovingCategoryTree(tree.getCategory().getId(), nextOrderId);
			} else if (tree.isBeforeMoving() && !tree.isAnswerParent()) {
				if (tree.isHasChilds() && tree.isVisibleChilds()) {
					// Below an expanded row with children, the moved category becomes that row's
					// first child.
					updateMovingCategoryTree(tree.getCategory().getId(), getPreviousCategoryOrderId(movingCategoryTree.getCategory()));
				} else {
					// Otherwise it becomes the next sibling of the row above it. Siblings are
					// shifted only when the parent update succeeded.
					if (updateMovingCategoryTree(tree.getCategory().getParentId(), tree.getCategory().getOrderId() + 1)) {
						// Update the order for elements of the same level
						if (tree.getMainCategory() != null) {
							for (CategoryTree t : tree.getMainCategory().getChildsCategories()) {
								if (t.getCategory().getOrderId() >= movingCategoryTree.getCategory().getOrderId() && t != movingCategoryTree) {
									t.getCategory().setOrderId(t.getCategory().getOrderId() + 1);
									updateCategory(t.getCategory());
								}
							}
						} else {
							for (CategoryTree t : categories) {
								if (t.getCategory().getOrderId() >= movingCategoryTree.getCategory().getOrderId() && t != movingCategoryTree) {
									t.getCategory().setOrderId(t.getCategory().getOrderId() + 1);
									updateCategory(t.getCategory());
								}
							}
						}
					}
				}
			} else if (tree.isAfterMoving() && visibleCategories.indexOf(tree) == 0) {
				// A drop above the first visible row places the category at root level, ordered
				// before its siblings.
				updateMovingCategoryTree(0, getPreviousCategoryOrderId(movingCategoryTree.getCategory()));
			} else if (tree.isAfterMoving() && updateMovingCategoryTree(tree.getCategory().getParentId(), tree.getCategory().getOrderId())) {
				// Update the order for elements of the same level
				if (tree.getMainCategory() != null) {
					for (CategoryTree t : tree.getMainCategory().getChildsCategories()) {
						if (t.getCategory().getOrderId() >= movingCategoryTree.getCategory().getOrderId() && t != movingCategoryTree) {
							t.getCategory().setOrderId(t.getCategory().getOrderId() + 1);
							updateCategory(t.getCategory());
						}
					}
				} else {
					for (CategoryTree t : categories) {
						if (t.getCategory().getOrderId() >= movingCategoryTree.getCategory().getOrderId() && t != movingCategoryTree) {
							t.getCategory().setOrderId(t.getCategory().getOrderId() + 1);
							updateCategory(t.getCategory());
						}
					}
				}
			}
		}
		// Runs right after the dialogs open, so moves settled without a dialog are saved at once.
		updateData();
		notifyDataSetChanged();
	}

	private CategoryTree selectedParent = null;
	private CategoryTree treeBefore = null;

	/**
	 * Updates the snapshot copy through updateCategory and returns false with nothing changed when
	 * the target parent is the moved category itself.
	 */
	private boolean updateMovingCategoryTree(int parentId, int orderId) {
		// A category cannot become its own parent
		if (movingCategoryTree.getCategory().getId() == parentId) {
			return false;
		}

		movingCategoryTree.getCategory().setParentId(parentId);
		movingCategoryTree.getCategory().setOrderId(orderId);
		updateCategory(movingCategoryTree.getCategory());
		return true;
	}

	@Override
	public int getCount() {
		return visibleCategories != null ? visibleCategories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return visibleCategories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are category ids, so they stay stable across reloads.
		return visibleCategories.get(position).getCategory().getId();
	}

	public void uploadingData() {
		categoriesActivity.updateList();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final CategoryTree categoryTree = (CategoryTree) getItem(position);

		// convertView is ignored and a fresh row is inflated on every call.
		ViewGroup row = (ViewGroup) inflater.inflate(R.layout.ver2_item_category_tree, parent, false);

		TreeItemViewHolder holder = new TreeItemViewHolder();
		holder.name = row.findViewById(R.id.text);
		holder.btnDown = row.findViewById(R.id.btn_down);
		holder.leftIndent = row.findViewById(R.id.left_indent);
		holder.mover = row.findViewById(R.id.mover);

		holder.name.setText(categoryTree.getCategory().getName());

		holder.btnDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles expansion and records the id so updateData keeps the state after a
				// reload.
				categoryTree.setVisibleChilds(!categoryTree.isVisibleChilds());
				if (categoryTree.isVisibleChilds()) {
					visibleChildsCategories.add(categoryTree.getCategory().getId());
				} else {
					visibleChildsIdsRemove(categoryTree.getCategory().getId());
				}
				updateVisibleData();
				notifyDataSetChanged();
			}
		});
		holder.btnDown.setVisibility(categoryTree.isHasChilds() ? View.VISIBLE : View.GONE);
		holder.btnDown.setImageResource(categoryTree.isVisibleChilds() ? R.drawable.minus : R.drawable.plus);

		// Indent grows with depth. For example, rank 2 gives twice identWidth. Root rows without
		// an expand button get the small default indent instead.
		if (categoryTree.getRank() > 0) {
			holder.leftIndent.getLayoutParams().width = identWidth * categoryTree.getRank();
		} else {
			holder.leftIndent.getLayoutParams().width = categoryTree.isHasChilds() ? 0 : defIndentWidth;
		}
		// The drag handle gets its touch listener from the fragment, bound to this row's tree.
		holder.mover.setOnTouchListener(categoriesActivity.getNewMoverOnTouchListener(categoryTree));
		// Before-moving takes precedence when a row has several flags set.
		if (categoryTree.isBeforeMoving()) {
			row.setBackgroundResource(R.drawable.bg_moving_before);
		} else if (categoryTree.isAfterMoving()) {
			row.setBackgroundResource(R.drawable.bg_moving_after);
		} else if (categoryTree.isUnderMoving()) {
			row.setBackgroundResource(R.drawable.bg_moving_under);
		} else {
			row.setBackgroundColor(Color.TRANSPARENT);
		}
		return row;
	}

	private static class TreeItemViewHolder {
		public ImageView btnDown;
		public TextView name;
		public View leftIndent;
		public ImageView mover;
	}

	/**
	 * Returns the only visible root row, or null when there are none or more than one.
	 */
	public CategoryTree getOneMain() {
		int count = 0;
		CategoryTree result = null;
		for (CategoryTree c : visibleCategories) {
			if (c.getMainCategory() == null) {
				count++;
				result = c;
			}
		}
		return count == 1 ? result : null;
	}

	public boolean checkMoveByRank(CategoryTree categoryTree, int rank) {
		return Utils.checkMoveByRank(getMovingCategoryTree(), categoryTree, rank);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		// Null observers are skipped instead of being passed to the base class.
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
	}

	/**
	 * Looks among snapshot siblings that share the parent and type. Because the snapshot is sorted
	 * by order_id, the result is the highest sibling order plus one, or 1 when no sibling is at 1
	 * or above. For example, siblings 1, 2, 4 give 5.
	 */
	public int getNextCategoryOrderId(Category c) {
		int order = 1;
		for (SQLiteObject temp : tempCategories) {
			Category tempCategory = (Category) temp;
			if (tempCategory.getParentId() == c.getParentId() && tempCategory.getType() == c.getType() && tempCategory.getOrderId() >= order) {
				order = tempCategory.getOrderId() + 1;
			}
		}
		return order;
	}

	/**
	 * Walks the sorted siblings and takes the lowest order minus one when that value is at most 1.
	 * For example, siblings 1, 2, 3 give 0. Siblings 5, 6 give 1, which still sorts first.
	 */
	public int getPreviousCategoryOrderId(Category c) {
		int order = 1;
		for (SQLiteObject temp : tempCategories) {
			Category tempCategory = (Category) temp;
			if (tempCategory.getParentId() == c.getParentId() && tempCategory.getType() == c.getType() && tempCategory.getOrderId() <= order) {
				order = tempCategory.getOrderId() - 1;
			}
		}
		return order;
	}

	/**
	 * Copies the fields onto the snapshot record with the same id and queues that record for
	 * saving. A category with no snapshot match is not queued.
	 */
	public void updateCategory(Category item) {
		for (SQLiteObject c : tempCategories) {
			Category temp = (Category) c;
			if (temp.getId() == item.getId()) {
				temp.setAvailable(item.getAvailable());
				temp.setName(item.getName());
				temp.setOrderId(item.getOrderId());
				temp.setParentId(item.getParentId());
				temp.setType(item.getType());
				addedNeedUpdateIfNotExist(temp);
			}
		}
	}

	/**
	 * Each record is queued once however many times it changes, and the queued object is the
	 * snapshot record itself, so later edits to it are still saved.
	 */
	public void addedNeedUpdateIfNotExist(Category item) {
		for (SQLiteObject tempInc : needUpdateCategories) {
			if (((Category) tempInc).getId() == item.getId()) {
				return;
			}
		}
		needUpdateCategories.add(item);
	}

}
