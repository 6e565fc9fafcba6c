/*
 * Fills one row's RemoteViews for an account: name, current balance with the currency's short
 * name, icon, and a background that marks the default account.
 */
package com.prilarix.vers2.ui.widget;

import android.content.Context;
import android.widget.RemoteViews;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.utils.Utils;

public class WidgetUtils {

    private Context mContext;

    public WidgetUtils(Context context) {
        mContext = context;
    }

    public RemoteViews fillRemoteView(RemoteViews remoteViews, Account account, int position) {
        // Looks the currency up in the database on every call, so each row built costs one query.
        Currency currency = (Currency) DataSource.getInstance(mContext).getRecordById("table_currency", account.getCurrencyId());
        remoteViews.setTextViewText(R.id.name, account.getName());
        // Balance is start balance plus change, e.g. 100 + (-25) gives 75, formatted and followed
        // by a space and the currency short name.
        remoteViews.setTextViewText(R.id.summa, Utils.getDecimalFormat3Char().format(account.getStartBalance() + account.getValueChanged()) + " " + currency.getShortName());
        remoteViews.setImageViewResource(R.id.ic_purse, Utils.getImageResId(account.getIcon()));
        // Only the value 1 gets the orange background; any other value gets the plain one.
        if (1 == account.getIsDefault()) {
            remoteViews.setInt(R.id.click_layout, "setBackgroundResource", R.drawable.big_btn_bg_orange);
        } else {
            remoteViews.setInt(R.id.click_layout, "setBackgroundResource", R.drawable.big_btn_bg);
        }
        return remoteViews;
    }
}
