/*
 * Binds a two-button radio row that picks whether the filter shows incomes or expenses. bind first
 * restores the selection from the AdaptersItem while the listener is detached. It then attaches a
 * listener that writes the user's choice back into the item and reports it through the IDataUpdate
 * supplied by the subclass.
 */
package com.prilarix.vers2.adapters.filter.vh;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.vh.IBind;
import com.prilarix.vers2.adapters.filter.AdaptersItem;
import com.prilarix.vers2.adapters.filter.FilterTransactionType;

public abstract class TransactionTypeItemVH extends RecyclerView.ViewHolder
    implements IBind {

  private RadioGroup rgType;
  private RadioButton rbIncomes;
  private RadioButton rbExpenses;

  public TransactionTypeItemVH(View itemView) {
    super(itemView);
    rgType = itemView.findViewById(R.id.rg_type);
    rbIncomes = itemView.findViewById(R.id.rb_incomes);
    rbExpenses = itemView.findViewById(R.id.rb_expenses);
  }

  @Override
  public void bind(Object o, int pos) {
    final AdaptersItem adaptersItem = (AdaptersItem) o;

    // The listener is detached first so that the setChecked calls below neither write back into
    // the item nor trigger an update while the selection is being restored.
    rgType.setOnCheckedChangeListener(null);

    if(adaptersItem.filterTransactionType == FilterTransactionType.Incomes){
      rbIncomes.setChecked(true);
    }else if(adaptersItem.filterTransactionType == FilterTransactionType.Expenses){
      rbExpenses.setChecked(true);
    }

    rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button id to a type; any other id, such as -1 when the group is
        // cleared, stores null.
        adaptersItem.filterTransactionType =
            rbIncomes.getId() == checkedId ? FilterTransactionType.Incomes :
                rbExpenses.getId() == checkedId ? FilterTransactionType.Expenses : null;

        // The value, possibly null, is passed on only after the item itself has been updated.
        getIDataUpdater().updateBySelectedTransactionType(adaptersItem.filterTransactionType);
      }
    });
  }

  public abstract IDataUpdate getIDataUpdater();
}
