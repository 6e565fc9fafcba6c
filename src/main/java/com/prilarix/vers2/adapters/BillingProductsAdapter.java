/*
 * Feeds a list view with Product rows, each showing the product's name and price text. The caller
 * swaps in the whole list through setData, which notifies observers so the view redraws. Rows are
 * recycled by storing a ViewHolder in each row's tag, so child views are looked up only once per
 * inflated row.
 */
package com.prilarix.vers2.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.ui.Product;

import java.util.ArrayList;
import java.util.List;

public class BillingProductsAdapter extends BaseAdapter {

	private List<Product> skuDetails = new ArrayList<Product>();
	private LayoutInflater inflater;
	
	
	public BillingProductsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list appear
	 * on the next redraw. The list must not be null, because getCount calls size on it.
	 */
	public void setData(List<Product> data){
		skuDetails = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return skuDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return skuDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell products apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		Product item = (Product)getItem(position);
		
		ViewGroup row = null;
		ViewHolder holder = null;
		
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// text views are found once. Otherwise the holder saved in the recycled row's tag is
		// reused.
		if(convertView == null){
			row = (ViewGroup)inflater.inflate(R.layout.item_billing, arg2, false);
			holder = new ViewHolder();
			
			holder.name = row.findViewById(R.id.name);
			holder.summa = row.findViewById(R.id.summa);
			
			row.setTag(holder);
		} else {
			row = (ViewGroup)convertView;
			holder = (ViewHolder)row.getTag();
		}
		
		holder.name.setText(item.name);
		holder.summa.setText(item.price);
		
		return row;
	}

	private static class ViewHolder {
		TextView name, summa;
	}
	
	/**
	 * Null observers are skipped instead of being passed to the base class's unregister call,
	 * which rejects null.
	 */
	@Override
     public void unregisterDataSetObserver (DataSetObserver observable) {
         if (observable != null) {
                 super.unregisterDataSetObserver(observable);
         }
	}
	
}
