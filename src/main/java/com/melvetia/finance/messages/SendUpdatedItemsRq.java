/*
 * Request carrying an array of updated items. getItemsMap groups those items by item type.
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.IItem;

import game.marshaler.Input;
import game.marshaler.Output;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SendUpdatedItemsRq implements IRq {

    private IItem[] items;

    @Output(name = "Items")
    public IItem[] getItems() {
        return items;
    }
    @Input(name = "Items")
    public void setItems(IItem[] items) {
        this.items = items;
    }
    
    /**
     * Groups items into one linked list per getItemType value, keeping the array order within each
     * type. Types 3, 3, 5 give {3=[a, b], 5=[c]}. A null items array throws a
     * NullPointerException.
     */
    public Map<Integer, List<IItem>> getItemsMap() {
        Map<Integer, List<IItem>> result = new HashMap<Integer, List<IItem>>();
        for (IItem item : items) {
            if (!result.containsKey(item.getItemType())) {
                result.put(item.getItemType(), new LinkedList<IItem>());
            }
            List<IItem> l = result.get(item.getItemType());
            l.add(item);
        }
        return result;
    }
}
