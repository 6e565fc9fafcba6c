/*
 * Shows a list of CategoryTree entries by category name only, with the row layout's icon hidden,
 * so one category can be picked from the given list. The caller supplies both the inflater and the
 * list, and the adapter reads that list directly without copying or reloading it. Row ids come
 * from each entry's category object id.
 */
package com.prilarix.vers2.adapters;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.objects.CategoryTree;

import java.util.List;

public class ListCategorySelectParentAfterMoveAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CategoryTree> data;
	
	
	public ListCategorySelectParentAfterMoveAdapter(LayoutInflater inflater, List<CategoryTree> data) {
		this.inflater = inflater;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Android passes this value as the id argument of item click callbacks, so a listener gets
		// the wrapped category's object id without going back to the list.
		return data.get(position).getCategory().getObjectId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		ViewHolder holder;
		ViewGroup viewgroup;
		
		CategoryTree item = (CategoryTree)getItem(position);
		
		if(convertView == null) {
			viewgroup = (ViewGroup)inflater.inflate(R.layout.ver2_item_default, arg2, false);
			holder = new ViewHolder();
			
			holder.icon = viewgroup.findViewById(R.id.icon);
			holder.name = viewgroup.findViewById(R.id.name);
			
			viewgroup.setTag(holder);
		}else {
			viewgroup = (ViewGroup)convertView;
			holder = (ViewHolder)viewgroup.getTag();
		}
		
		holder.name.setText(item.getCategory().getName());
		// The shared row layout includes an icon slot; it is hidden on every bind so that these
		// rows show text only.
		holder.icon.setVisibility(View.GONE);
		
		return viewgroup;
	}
	
	private static class ViewHolder{
		ImageView icon;
		TextView name;
	}
	
	/**
	 * Null observers are skipped instead of being handed to the base class's unregister call,
	 * which rejects null.
	 */
	@Override
     public void unregisterDataSetObserver (DataSetObserver observable) {
         if (observable != null) {
                 super.unregisterDataSetObserver(observable);
         }
	}

}
