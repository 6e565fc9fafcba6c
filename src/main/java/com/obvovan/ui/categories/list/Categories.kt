/*
 * Holds the category list and the set of expanded category ids as immutable, serializable state,
 * and every change returns a new copy instead of mutating it. The lazy flattened list turns the
 * tree from DBHelper.buildCategoryTree into visible rows in depth-first order, and children appear
 * only under expanded nodes. onExpandClicked toggles one id in the expanded set. move takes
 * positions in that flattened list, then either swaps order ids between siblings or re-parents the
 * moved category and shifts order ids on both levels.
 */
package com.obvovan.ui.categories.list

import com.obvovan.DebugLog
import com.obvovan.data.DBHelper
import com.obvovan.domain.Category
import com.obvovan.domain.CategoryTreeItem
import java.io.Serializable

data class Categories(
    val categories: List<Category>,
    val expandedCategoryIds: Set<Int> = emptySet()
) : Serializable {

    /**
     * Computed on first access and cached for this instance; because changes go through copy, each
     * new state builds its own list.
     */
    val flattenCategoriesTree: List<CategoryTreeItem> by lazy {
        flattenCategoriesTree(DBHelper.buildCategoryTree(categories), expandedCategoryIds).also {
            DebugLog.d("Categories", "flattenCategoriesTree: $it")
        }
    }

    private fun traverse(
        expandedCategoryIds: Set<Int>,
        treeItem: CategoryTreeItem,
        sequence: MutableList<CategoryTreeItem>
    ) {
        // A collapsed node still gets its own row, but its subtree is skipped: with A expanded,
        // child B collapsed and B's child C, the rows are A, B.
        val expanded = expandedCategoryIds.contains(treeItem.category.id)
        sequence.add(treeItem.copy(isExpanded = expanded))

        if (expanded) {
            treeItem.children.forEach {
                traverse(expandedCategoryIds, it, sequence)
            }
        }
    }

    private fun flattenCategoriesTree(
        tree: List<CategoryTreeItem>,
        expandedCategoryIds: Set<Int>
    ): List<CategoryTreeItem> {
        val sequence = mutableListOf<CategoryTreeItem>()
        // Only items whose category has a null parent start a traversal; any other item appears
        // only when reached through an expanded ancestor's children.
        val rootNodes = tree.filter { it.category.parent == null }

        rootNodes.forEach { rootNode ->
            traverse(expandedCategoryIds, rootNode, sequence)
        }

        return sequence
    }


    fun onExpandClicked(category: Category, forceCollapse: Boolean = false): Categories {
        DebugLog.d("Test", "onExpandClicked: forceCollapse = $forceCollapse, category:$category")
        return copy(expandedCategoryIds = expandedCategoryIds
            .run {
                // An id that is absent and not forced is added; otherwise it is removed, so
                // forceCollapse always collapses, and removing an absent id leaves the set
                // unchanged.
                if (!contains(category.id) && !forceCollapse)
                    this + category.id
                else
                    this - category.id
            }
        )
    }


    // Moves the item at flattened position `from` to flattened position `to`,
    // re-parenting and renumbering order ids where the levels differ.
    fun move(from: Int, to: Int): Categories {

        val fromNode = flattenCategoriesTree[from].category

        // When dragging down, if the row after `to` is a child of the category at `to`, the target
        // becomes that child with isPreviousOfTo true. For example, rows [X, P, C] with C under P
        // and a move from 0 to 1 give toNode = C.
        val (toNode, isPreviousOfTo) = if (from < to) {
            val oneUp = flattenCategoriesTree.getOrNull(to + 1)?.category?.parent
            if (oneUp == flattenCategoriesTree[to].category)
                flattenCategoriesTree.getOrNull(to + 1)
                    ?.category!! to true
            else
                flattenCategoriesTree[to].category to false
        } else {
            flattenCategoriesTree[to].category to false
        }

        // Siblings only swap their two order ids: from with order 2 and to with order 5 end with 5
        // and 2, and items between keep their ids.
        val newCategories = if (fromNode.parent == toNode.parent) {
            //replace orders in node list
            categories - fromNode - toNode +
                    fromNode.copy(orderId = toNode.orderId) +
                    toNode.copy(orderId = fromNode.orderId)
        } else {
            val newFromNode = fromNode.copy(
                parent = toNode.parent,
                orderId =
                toNode.orderId.run {
                    // A downward move onto a row with no following child places the item after
                    // toNode; otherwise it takes toNode's order id.
                    if (from < to && !isPreviousOfTo) this + 1 else this
                }
            )

            // Closes the gap on the old level: siblings at orders 0, 1, 2 with the moved item at 1
            // leave 0 and 1.
            val collapseFromLevel = (categories - fromNode)
                .map {
                    if (it.parent == fromNode.parent && it.orderId > fromNode.orderId) {
                        it.copy(orderId = it.orderId - 1)
                    } else it
                }

            val expandFromLevel = collapseFromLevel.map {
                // Frees the new order id on the target level by shifting later siblings, and
                // toNode itself for upward moves or when isPreviousOfTo is set.
                if (it.parent == toNode.parent && (
                            ((from < to) && (it.orderId > toNode.orderId))
                                    || ((isPreviousOfTo) && (from < to) && it.orderId >= toNode.orderId)
                                    || ((from > to) && (it.orderId >= toNode.orderId))
                            )
                ) it.copy(orderId = it.orderId + 1)
                else it
            }

            (expandFromLevel
                .map { it.replaceParents(newFromNode) } +
                    newFromNode)
        }

        // Only categories change; expandedCategoryIds carries over as is.
        val newState = copy(
            categories = newCategories
        )
        DebugLog.d(
            "Test",
            "onMoveExpanded categories:" + "\n" + expandedCategoryIds.joinToString("\n")
        )
        return newState
    }

}
