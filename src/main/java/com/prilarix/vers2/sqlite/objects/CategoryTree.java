/*
 * Wraps a Category as one node of a parent and child tree, holding a link to the parent node and a
 * child list that is created on first add. Visibility is derived on each call: a root uses its own
 * flag, any other node is shown only when its parent is visible and has visibleChilds set, and a
 * moving node is always hidden. Parent and child links are set by separate calls that do not
 * update each other, so callers must keep setMainCategory and addChildCategory consistent. The
 * moving, before, under, after and answerParent flags are plain state set by callers.
 */
package com.prilarix.vers2.sqlite.objects;

import java.util.ArrayList;
import java.util.List;

public class CategoryTree {
    private Category category;
    /**
     * Null marks a root node, which isMain and getRank use.
     */
    private CategoryTree mainCategory = null;
    /**
     * Stays null until the first addChildCategory, so getChildsCategories can return null.
     */
    private List<CategoryTree> childsCategories = null;

    private boolean visible = false;
    private boolean visibleChilds = false;
    private boolean moving = false;
    private boolean beforeMoving = false;
    private boolean underMoving = false;
    private boolean afterMoving = false;
    private boolean answerParent = false;

    /**
     * These match getRank results: 0 for a root, 1 for its child, 2 for a grandchild.
     */
    public static final int RANK_IS_MAIN = 0;
    public static final int RANK_FIRST = 1;
    public static final int RANK_SECOND = 2;

    public CategoryTree(Category category){
        this.category = category;
    }

    public CategoryTree(Category category, boolean visible){
        this.category = category;
        this.visible = visible;
    }

    public CategoryTree getMainCategory() {
        return mainCategory;
    }

    /**
     * Climbs at most two levels: a rank 2 node gets its grandparent, a rank 1 node gets its
     * parent, and a root gets null.
     */
    public CategoryTree getMaxMainCategory() {
        if (getMainCategory() != null){
            if (getMainCategory().getMainCategory() != null)
                return getMainCategory().getMainCategory();
            else
                return getMainCategory();
        }
        return null;
    }

    public void setMainCategory(CategoryTree mainCategory) {
        this.mainCategory = mainCategory;
    }

    public void setVisible(boolean visible){
        this.visible = visible;
    }

    public Category getCategory() {
        return category;
    }

    public List<CategoryTree> getChildsCategories() {
        return childsCategories;
    }

    /**
     * Returns the last child unless it is parentTree, in which case it returns the one before it,
     * e.g. with children [A, B] and parentTree B it returns A; it returns null when there are no
     * children or parentTree is the only child.
     */
    public CategoryTree getLastVisibleChild(CategoryTree parentTree){
        if (childsCategories != null && childsCategories.size() > 0 && childsCategories.get(childsCategories.size()-1) != parentTree)
            return childsCategories.get(childsCategories.size()-1);
        else if (childsCategories != null && childsCategories.size() > 1 && childsCategories.get(childsCategories.size()-1) == parentTree)
            return childsCategories.get(childsCategories.size()-2);
        return null;
    }

    public void setChildsCategories(List<CategoryTree> childsCategories) {
        this.childsCategories = childsCategories;
    }

    public void addChildCategory(CategoryTree tree){
        if (childsCategories == null){
            childsCategories = new ArrayList<>();
        }
        childsCategories.add(tree);
    }

    public void addChildCategory(int position, CategoryTree tree){
        if (childsCategories == null){
            childsCategories = new ArrayList<>();
        }
        // position must be from 0 to the list size, or ArrayList throws IndexOutOfBoundsException.
        this.childsCategories.add(position, tree);
    }

    /**
     * Keeps the emptied list, so getChildsCategories then returns an empty list rather than null.
     */
    public void clearChilds(){
        if (childsCategories!=null)
            childsCategories.clear();
    }

    public boolean isHasChilds(){
        return childsCategories != null && childsCategories.size() > 0;
    }

    public boolean isMain(){
        return mainCategory == null;
    }

    public boolean isVisible() {
        if (moving)
            return false;
        // Recurses up to the root: for root A, child B and grandchild C, C is visible only if B
        // has visibleChilds set and B is visible, and B is visible only if A is visible and has
        // visibleChilds set. A child's own visible flag is ignored.
        return getMainCategory() == null ? visible : getMainCategory().isVisible() && getMainCategory().isVisibleChilds();
    }

    public void setVisibleChilds(boolean visibleChilds) {
        this.visibleChilds = visibleChilds;
        // Collapsing cascades down to all descendants, while expanding sets only this node, so the
        // children's expanded state is not restored.
        if (!visibleChilds && childsCategories != null){
            for (CategoryTree childRel : childsCategories){
                childRel.setVisibleChilds(visibleChilds);
            }
        }
    }

    public boolean isVisibleChilds() {
        return visibleChilds;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
    }

    public boolean isMoving() {
        return moving;
    }

    /**
     * Counts the parent links up to the root, e.g. a grandchild walks two links and returns 2.
     */
    public int getRank(){
        int rank = 0;
        CategoryTree tree = mainCategory;
        while (tree != null){
            rank++;
            tree = tree.getMainCategory();
        }
        return rank;
    }

    public boolean isBeforeMoving() {
        return beforeMoving;
    }

    public void setBeforeMoving(boolean beforeMoving) {
        this.beforeMoving = beforeMoving;
    }

    public boolean isUnderMoving() {
        return underMoving;
    }

    public void setUnderMoving(boolean underMoving) {
        this.underMoving = underMoving;
    }

    public boolean isAfterMoving() {
        return afterMoving;
    }

    public void setAfterMoving(boolean afterMoving) {
        this.afterMoving = afterMoving;
    }

    public void setAnswerParent(boolean answerParent) {
        this.answerParent = answerParent;
    }

    public boolean isAnswerParent() {
        return answerParent;
    }

    /**
     * No equals is defined here, so this removes by identity. The removed node keeps its parent
     * link.
     */
    public void removeChild(CategoryTree categoryTree){
        if (childsCategories != null)
            childsCategories.remove(categoryTree);
    }
}
