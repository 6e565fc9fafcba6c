/*
 * Feeds a RecyclerView with a mixed list of objects and picks a view holder for each item by its
 * runtime class and, for transactions, by direction and source. getItemViewType maps each item to
 * an integer key, onCreateViewHolder inflates the matching layout and wraps it in a holder, and
 * onBindViewHolder hands the item to any holder implementing IBind and wires the click listener.
 * Holders reach back into the adapter through overridden getters, so they share one Colors set
 * resolved from the theme, one Cashes map set and the single chart helper given to setHelper.
 * setHelper has to be called before chart or pie rows are created.
 */
package com.prilarix.vers2.adapters.connect;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prilarix.R;
import com.prilarix.vers2.adapters.connect.vh.AccountVH;
import com.prilarix.vers2.adapters.connect.vh.ArrearVH;
import com.prilarix.vers2.adapters.connect.vh.ChartByCategoryVH;
import com.prilarix.vers2.adapters.connect.vh.CustomReportVH;
import com.prilarix.vers2.adapters.connect.vh.FilterVH;
import com.prilarix.vers2.adapters.connect.vh.IBind;
import com.prilarix.vers2.adapters.connect.vh.MovingsVH;
import com.prilarix.vers2.adapters.connect.vh.PatternVH;
import com.prilarix.vers2.adapters.connect.vh.PieByCategoryVH;
import com.prilarix.vers2.adapters.connect.vh.PlanningVH;
import com.prilarix.vers2.adapters.connect.vh.SoonestVH;
import com.prilarix.vers2.adapters.connect.vh.TransactionVH;
import com.prilarix.vers2.adapters.connect.vh.TransferVH;
import com.prilarix.vers2.adapters.filter.FilterSettings;
import com.prilarix.vers2.adapters.obj.CustomReport;
import com.prilarix.vers2.interfaces.OnItemClicked;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;
import com.prilarix.vers2.ui.chart.ChartByCategoryHelper;
import com.prilarix.vers2.ui.chart.ChartByCategoryObject;
import com.prilarix.vers2.ui.chart.PieChartHelper;
import com.prilarix.vers2.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys that link getItemViewType to onCreateViewHolder; they only need to be distinct, and 0
     * is what getItemViewType returns when no class matches.
     */
    private static final int ITEM_TYPE_INCOME = 1;
    private static final int ITEM_TYPE_EXPENSE = 2;
    private static final int ITEM_TYPE_TRANSFER = 3;
    private static final int ITEM_TYPE_ACCOUNT = 4;
    private static final int ITEM_TYPE_PATTERN = 5;
    private static final int ITEM_TYPE_PLANNING = 6;
    private static final int ITEM_TYPE_SOONEST = 7;
    private static final int ITEM_TYPE_ARREAR = 8;
    private static final int ITEM_TYPE_MOVING = 9;
    private static final int ITEM_TYPE_CHART_BY_CATEGORY = 10;
    private static final int ITEM_TYPE_PIE_CHART = 11;
    private static final int ITEM_TYPE_CUSTOM_REPORT = 21;
    private static final int ITEM_TYPE_CUSTOM_REPORT_FILTER = 22;

    /**
     * Stays null until setData; getItemCount and getItem treat null as an empty list.
     */
    private List<Object> items = null;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Theme colors resolved once in the constructor and handed to every holder that overrides
     * getColors.
     */
    private final Colors colors;
    /**
     * Id-keyed lookup maps shared with holders through getCashes; they start empty and nothing in
     * this class fills them.
     */
    private final Cashes cashes;
    private OnItemClicked onItemClickListener;
    /**
     * Untyped so one field can hold either chart helper; the chart and pie holders cast it to
     * ChartByCategoryHelper or PieChartHelper, so the stored value must match the rows shown or
     * the cast throws.
     */
    private Object helper;

    /**
     * The click lambda reads this field at click time, so the listener may be set or replaced
     * after rows are bound.
     */
    public void setOnItemClickListener(OnItemClicked l) {
        this.onItemClickListener = l;
    }

    /**
     * Colors are read from the theme of the given context, so an adapter built with a themed
     * activity context gets that theme's values; arrear and repayment read the same attribute,
     * while dateColorRed is a fixed red.
     */
    public ConnectRVAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        colors = new Colors();
        colors.categoryColorIncomeTransaction = Utils.getAttrColor(context, R.attr.text_category_income);
        colors.categoryColorExpenseTransaction = Utils.getAttrColor(context, R.attr.text_category_expense);
        colors.categoryColorTransfer = Utils.getAttrColor(context, R.attr.text_transfer_category);
        colors.categoryColorArrear = Utils.getAttrColor(context, R.attr.text_arrear_or_repayment);
        colors.categoryColorRepayment = Utils.getAttrColor(context, R.attr.text_arrear_or_repayment);
        colors.summaColorIncome = Utils.getAttrColor(context, R.attr.summa_green);
        colors.summaColorExpense = Utils.getAttrColor(context, R.attr.summa_red);
        colors.dateColorRed = Color.RED;
        colors.dateColorBlue = Utils.getAttrColor(context, R.attr.text_blue);
        colors.summaColorGreen = Utils.getAttrColor(context, R.attr.summa_green);
        colors.summaColorRed = Utils.getAttrColor(context, R.attr.summa_red);
        colors.summaColorBlack = Utils.getAttrColor(context, R.attr.primaryTextColor);
        cashes = new Cashes();
    }

    /**
     * Copies the elements into a fresh list, so later changes to the caller's list do not reach
     * the adapter, and a null argument throws in addAll. No change notification is sent here.
     */
    public void setData(List<? extends Object> items) {
        this.items = new ArrayList<>();
        this.items.addAll(items);

    }

    @Override
    public int getItemCount() {
        // Zero before the first setData call.
        int counter = 0;
        if (items != null) {
            counter = items.size();
        }
        return counter;
    }

    /**
     * Returns null before setData; a position outside the list throws as List.get does.
     */
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    /**
     * Each branch inflates the row layout for one key and, where the holder class is abstract,
     * answers its getters with the adapter's shared state, so every holder of one adapter uses the
     * same Colors, Cashes and helper. Soonest and moving rows reuse the incoming-transaction
     * layout, and the account and custom-report holders take nothing from the adapter. A key with
     * no branch leaves holder null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (ITEM_TYPE_EXPENSE == viewType) {
            holder = new TransactionVH(inflater.inflate(R.layout.ver3_item_outgoing, parent, false)) {
                @Override
                public Cashes getCashes() {
                    return ConnectRVAdapter.this.getCashes();
                }
            };
        } else if (ITEM_TYPE_INCOME == viewType) {
            holder = new TransactionVH(inflater.inflate(R.layout.ver3_item_incoming, parent, false)) {
                @Override
                public Cashes getCashes() {
                    return ConnectRVAdapter.this.getCashes();
                }
            };
        } else if (ITEM_TYPE_TRANSFER == viewType) {
            holder = new TransferVH(inflater.inflate(R.layout.ver3_item_transfer, parent, false)) {
                @Override
                public Cashes getCashes() {
                    return ConnectRVAdapter.this.getCashes();
                }
            };
        } else if (ITEM_TYPE_ACCOUNT == viewType) {
            holder = new AccountVH(inflater.inflate(R.layout.ver3_item_purse, parent, false));
        } else if (ITEM_TYPE_PATTERN == viewType) {
            holder = new PatternVH(inflater.inflate(R.layout.ver3_item_pattern, parent, false)) {
                @Override
                public Colors getColors() {
                    return ConnectRVAdapter.this.getColors();
                }
            };
        } else if (ITEM_TYPE_CUSTOM_REPORT == viewType) {
            holder = new CustomReportVH(inflater.inflate(R.layout.ver2_item_custom_report, parent, false));
        } else if (ITEM_TYPE_PLANNING == viewType) {
            holder = new PlanningVH(inflater.inflate(R.layout.ver3_item_planning, parent, false)) {
                @Override
                public Colors getColors() {
                    return ConnectRVAdapter.this.getColors();
                }

                @Override
                public Cashes getCashes() {
                    return ConnectRVAdapter.this.getCashes();
                }
            };
        } else if (ITEM_TYPE_SOONEST == viewType) {
            holder = new SoonestVH(inflater.inflate(R.layout.ver3_item_incoming, parent, false)) {
                @Override
                public Colors getColors() {
                    return ConnectRVAdapter.this.getColors();
                }
            };
        } else if (ITEM_TYPE_ARREAR == viewType) {
            holder = new ArrearVH(inflater.inflate(R.layout.ver3_item_arrears, parent, false)) {
                @Override
                public Colors getColors() {
                    return ConnectRVAdapter.this.getColors();
                }
            };
        } else if (ITEM_TYPE_MOVING == viewType) {
            holder = new MovingsVH(inflater.inflate(R.layout.ver3_item_incoming, parent, false)) {
                @Override
                public Colors getColors() {
                    return ConnectRVAdapter.this.getColors();
                }

                @Override
                public Cashes getCashes() {
                    return ConnectRVAdapter.this.getCashes();
                }
            };
        } else if (ITEM_TYPE_CHART_BY_CATEGORY == viewType) {
            // The chart holder's constructor already calls getHelper, so setHelper must have
            // stored a ChartByCategoryHelper before the first such row is created.
            holder = new ChartByCategoryVH(inflater.inflate(R.layout.ver3_item_chart_line, parent, false)) {
                @Override
                public ChartByCategoryHelper getHelper() {
                    return (ChartByCategoryHelper) ConnectRVAdapter.this.helper;
                }
            };
        } else if (ITEM_TYPE_PIE_CHART == viewType) {
            holder = new PieByCategoryVH(inflater.inflate(R.layout.ver3_item_pie_chart, parent, false)) {
                @Override
                public PieChartHelper getHelper() {
                    return (PieChartHelper) ConnectRVAdapter.this.helper;
                }
            };
        } else if (ITEM_TYPE_CUSTOM_REPORT_FILTER == viewType) {
            // Deleting from a filter row forwards the item to removeFilter; the position argument
            // is dropped.
            holder = new FilterVH(inflater.inflate(R.layout.ver3_item_filter, parent, false)) {
                @Override
                public void deleteFilter(Object filter, int position) {
                    ConnectRVAdapter.this.removeFilter((FilterSettings) filter);
                }
            };
        }
        return holder;
    }

    public void removeFilter(FilterSettings filter) {
    }


    /**
     * Only holders implementing IBind receive data and a click listener. The lambda captures the
     * item and position of this bind, so a click reports what was bound last, while the id comes
     * from getItemId at click time.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IBind) {
            IBind viewHolder = (IBind) holder;
            Object object = getItem(position);
            viewHolder.bind(object, position);
            holder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(object, position, getItemId(position), v);
                }
            });
        }
    }

    /**
     * Items that are not SQLiteObject get id 0, so ids are distinct only among database items.
     */
    @Override
    public long getItemId(int position) {
        Object object = items.get(position);
        long id = 0;
        if (object instanceof SQLiteObject) {
            id = ((SQLiteObject) object).getObjectId();
        }
        return id;
    }

    /**
     * Branch order settles overlaps: a Transaction with source 0 becomes an expense or income row
     * by its flags, and any other Transaction, including source 0 with neither flag set, becomes a
     * moving row. A ChartByCategoryObject flagged as pie is tested before the general chart
     * branch, so pie objects never reach the line-chart row. Example: an income Transaction with
     * source 3 gives ITEM_TYPE_MOVING, 9.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = getItem(position);
        int type = 0;
        boolean isTransaction = object instanceof Transaction;
        if (isTransaction && ((Transaction) object).isExpense() && 0 == ((Transaction) object).getSource()) {
            type = ITEM_TYPE_EXPENSE;
        } else if (isTransaction && ((Transaction) object).isIncome() && 0 == ((Transaction) object).getSource()) {
            type = ITEM_TYPE_INCOME;
        } else if (isTransaction) {
            type = ITEM_TYPE_MOVING;
        } else if (object instanceof Transfer) {
            type = ITEM_TYPE_TRANSFER;
        } else if (object instanceof Account) {
            type = ITEM_TYPE_ACCOUNT;
        } else if (object instanceof PatternOperation) {
            type = ITEM_TYPE_PATTERN;
        } else if (object instanceof PlanningOperation) {
            type = ITEM_TYPE_PLANNING;
        } else if (object instanceof SoonestOperation) {
            type = ITEM_TYPE_SOONEST;
        } else if (object instanceof Arrear) {
            type = ITEM_TYPE_ARREAR;
        } else if (object instanceof ChartByCategoryObject && ((ChartByCategoryObject) object).isPieObject()) {
            type = ITEM_TYPE_PIE_CHART;
        } else if (object instanceof ChartByCategoryObject) {
            type = ITEM_TYPE_CHART_BY_CATEGORY;
        } else if (object instanceof CustomReport) {
            type = ITEM_TYPE_CUSTOM_REPORT;
        } else if (object instanceof FilterSettings) {
            type = ITEM_TYPE_CUSTOM_REPORT_FILTER;
        }
        return type;
    }


    /**
     * Hands out the same instance on every call, so a change made through it shows in every row
     * bound afterwards.
     */
    public Colors getColors() {
        return colors;
    }

    public Cashes getCashes() {
        return cashes;
    }

    /**
     * Mutable fields filled by the adapter constructor; holders read them while binding.
     */
    public class Colors {
        public int categoryColorArrear;
        public int categoryColorExpenseTransaction;
        public int categoryColorIncomeTransaction;
        public int categoryColorRepayment;
        public int categoryColorTransfer;
        public int dateColorBlue;
        public int dateColorRed;
        public int summaColorBlack;
        public int summaColorExpense;
        public int summaColorGreen;
        public int summaColorIncome;
        public int summaColorRed;
    }

    /**
     * Caches keyed by integer id; holders reach them through getCashes, so entries live as long as
     * the adapter.
     */
    public class Cashes {
        public Map<Integer, Currency> currenciesCache = new HashMap<>();
        public Map<Integer, Account> accountsCache = new HashMap<>();
        public Map<Integer, Category> catecoriesCache = new HashMap<>();
    }

    /**
     * Must be set before chart or pie rows are created, with a helper type that matches those
     * rows.
     */
    public void setHelper(Object helperObject) {
        this.helper = helperObject;
    }
}
