/*
 * A list adapter that shows incoming transactions as rows, each with the account icon, the amount
 * with the currency's short name, the name, the category name and the date. setData replaces the
 * list reference, and getView casts every item to Transaction, so the list must hold only
 * Transaction objects. Category names come from a map keyed by category id. On the first miss for
 * an id, the map is filled from the category table through DataSource. Nothing removes entries, so
 * a category loaded once keeps its name for the adapter's lifetime.
 */
package com.prilarix.vers2.ui.main1;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomingsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SQLiteObject> transactions = null;
    /**
     * Avoids one database query per row for categories that have already been seen.
     */
    private Map<Integer, Category> catecoriesCache = new HashMap<Integer, Category>();
    /**
     * Chooses between the layout with a divider and the one without.
     */
    private boolean withDivider;
    
    public IncomingsAdapter(Context context, boolean withDivider) {
      this.context = context;
      this.withDivider = withDivider;
      inflater = LayoutInflater.from(context);
    }
    
    /**
     * Rows change only after notifyDataSetChanged is called, which this method does not do.
     */
    public void setData(List<SQLiteObject> transactions){
    	this.transactions = transactions;
    }

    /**
     * With no data set, the list is empty.
     */
    @Override
    public int getCount() {
    	if (transactions != null)
    		return transactions.size();
    	
    	return 0;
	}
	
	  @Override
	  public Object getItem(int i) {
	    if (transactions != null)
	    	return transactions.get(i);
	    
	    return null;
	  }
	
	  @Override
	  public long getItemId(int i) {
	    // The row id is the object's own getObjectId value.
	    if (transactions != null)
	    	return transactions.get(i).getObjectId();
	    
	    return 0;
	  }
    	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
	    Transaction transaction = (Transaction)getItem(position);
		// Inflates and looks up the child views only for new rows. Recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			// attachToRoot is false because the list view adds the row itself.
			convertView = (ViewGroup) inflater.inflate(withDivider ? R.layout.ver2_item_incoming_with_divider : R.layout.ver2_item_incoming, parent, false);
	        holder = new ViewHolder();

	        holder.icAccount = convertView.findViewById(R.id.ic_purse);
	        holder.summa = convertView.findViewById(R.id.summa);
	        holder.name = convertView.findViewById(R.id.name);
	        holder.category = convertView.findViewById(R.id.category);
	        holder.date = convertView.findViewById(R.id.date);
	        
	        convertView.setTag(holder);
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }
		
		Account account = transaction.getAccount();
		
		// Looks up the category by id, and queries the category table only when it is not cached.
		Category category = catecoriesCache.get(transaction.getCategoryId());
		if (category == null){
			category = (Category) DataSource.getInstance(context).getRecordById("table_category", transaction.getCategoryId());
			catecoriesCache.put(category.getId(), category);
		}
		
		holder.icAccount.setImageResource(Utils.getImageResId(account.getIcon()));
		holder.summa.setText(Utils.getDecimalFormat3Char().format(transaction.getSum()) + " " + transaction.getCurrency().getShortName());
		holder.name.setText(transaction.getName());
		holder.category.setText(category.getName());
		
		holder.date.setText(DateUtils.getDateToString(transaction.getDate()));
		
	    
		return convertView;
	}

	private static class ViewHolder {
		ImageView icAccount;
		TextView summa;
		TextView name;
		TextView category;
		TextView date;
	}
	
	/**
	 * Ignores a null observer instead of passing it to DataSetObservable, which throws on null.
	 */
	@Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    }
