/*
 * Bundles the points, visible horizontal range, vertical data and selected point for one graph.
 */
package com.obvovan.ui.list.accounts.graph

data class GraphData(
    val items: List<LinePointItem>,
    val horizontalGraphPosition: HorizontalGraphPosition,
    val verticalGraphData: VerticalGraphData,
    val selectedItem: LinePointItem?
)
