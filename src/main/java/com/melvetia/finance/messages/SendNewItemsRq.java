/*
 * Request carrying a request id and an array of new items. getItemsMap groups those items by item
 * type.
 */
package com.melvetia.finance.messages;

import com.melvetia.finance.messages.domain.IItem;

import game.marshaler.Input;
import game.marshaler.Output;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SendNewItemsRq implements IRq {

	private String rqId;
    private IItem[] items;

    @Output(name = "RqId")
	public String getRqId() {
		return rqId;
	}
    @Input(name = "RqId")
	public void setRqId(String rqId) {
		this.rqId = rqId;
	}
    
    @Output(name = "Items")
    public IItem[] getItems() {
        return items;
    }
    @Input(name = "Items")
    public void setItems(IItem[] items) {
        this.items = items;
    }
    
    /**
     * Groups items by getItemType into linked lists, keeping the array order within each type. For
     * example, items typed 1, 2, 1 become {1=[first, third], 2=[second]}. Requires items to be
     * set; a null array throws on the loop.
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
