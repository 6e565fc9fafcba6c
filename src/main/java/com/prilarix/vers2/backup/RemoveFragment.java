/*
 * Lets the user pick which kinds of records to delete and, for transactions, a date range, then
 * removes them on a background thread after a confirmation dialog. The checkbox states and the two
 * date strings are read from the views into a DataToClean snapshot, which DataHelper.removeRecords
 * consumes on an io thread. The result comes back on the main thread, which hides the progress
 * view and shows a toast. On success the screen is also closed. refreshCheckBoxes keeps the date
 * fields and the explanatory note in step with the transactions, wallets and currencies
 * checkboxes.
 */
package com.prilarix.vers2.backup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.databinding.RemoveDataBinding;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.ui.MyFragment;
import com.prilarix.vers2.utils.DateUtils;
import com.prilarix.vers2.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class RemoveFragment extends MyFragment {

    private RemoveDataBinding binding;
    /**
     * Holds the removal subscription so onDestroyView can drop it; otherwise a late result would
     * touch the binding and activity of a view that no longer exists.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RemoveDataBinding.inflate(inflater, container, false);
        ((TextView) binding.getRoot().findViewById(R.id.title)).setText(getResources().getString(R.string.SelectiveDataCleaning));

        // The dialog starts at the date already shown in the field, and the picked date is written
        // back as text; removeData later parses that text with DateUtils.getDateFromString, so
        // both formats must match.
        binding.dateFrom.setOnClickListener(v -> Utils.showDateDialog(getActivityOverrided(), binding.dateFrom.getText().toString(), calendar -> {
            binding.dateFrom.setText(DateUtils.getDateToString(calendar.getTimeInMillis()));
        }));

        binding.dateTo.setOnClickListener(v -> Utils.showDateDialog(getActivityOverrided(), binding.dateTo.getText().toString(), calendar -> {
            binding.dateTo.setText(DateUtils.getDateToString(calendar.getTimeInMillis()));
        }));

        // Both ends of the range start at today's date.
        long todayInMillis = Utils.getTodayInMillis();
        binding.dateFrom.setText(DateUtils.getDateToString(todayInMillis));
        binding.dateTo.setText(DateUtils.getDateToString(todayInMillis));

        // isPressed limits the refresh to user taps, so check changes made from code do not
        // trigger it; the same guard is on all three listeners that affect the date fields or the
        // note.
        binding.chTransactions.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                refreshCheckBoxes();
            }
        });
        binding.chWallets.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                refreshCheckBoxes();
            }
        });
        binding.chCurrencies.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (buttonView.isPressed()) {
                refreshCheckBoxes();
            }
        });

        // Nothing is removed unless the user confirms the question dialog.
        binding.removeData.setOnClickListener(v -> {
            Utils.showQuestionDialog(getActivityOverrided(), R.string.SelectedDataWillBeRemoved, () -> {
                removeData();
            });
        });

        // Brings the date fields and the note in line with the initial checkbox states before the
        // view is shown.
        refreshCheckBoxes();

        return binding.getRoot();
    }

    private void removeData() {
        binding.progress.setVisibility(View.VISIBLE);
        // Every view value is copied on the main thread before the work starts, so the background
        // thread never reads widgets.
        DataToClean dataToClean = new DataToClean();
        dataToClean.transactions = binding.chTransactions.isChecked();
        // Both dates are parsed even when transactions are unchecked and the date fields are
        // disabled.
        dataToClean.dateFrom = DateUtils.getDateFromString(binding.dateFrom.getText().toString());
        dataToClean.dateTo = DateUtils.getDateFromString(binding.dateTo.getText().toString());
        dataToClean.plannings = binding.chPlanning.isChecked();
        dataToClean.debts = binding.chDebts.isChecked();
        dataToClean.limits = binding.chLimits.isChecked();
        dataToClean.templates = binding.chTemplates.isChecked();
        dataToClean.wallets = binding.chWallets.isChecked();
        dataToClean.categories = binding.chCategories.isChecked();
        dataToClean.currencies = binding.chCurrencies.isChecked();

        // removeRecords runs once on an io thread inside doOnNext, and the outcome is observed on
        // the main thread. Any throwable from it goes to the error branch, which hides the
        // progress view, shows a failure toast and keeps the screen open.
        mCompositeDisposable.add(Observable.just(dataToClean).doOnNext(dataToClean1 -> DataHelper.removeRecords(dataToClean1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new_ldata -> {
            binding.progress.setVisibility(View.GONE);
            Toast.makeText(getContext(), R.string.done, Toast.LENGTH_SHORT).show();
            getActivityOverrided().onBackPressed();
        }, throwable -> {
            binding.progress.setVisibility(View.GONE);
            Toast.makeText(getContext(), R.string.Failed, Toast.LENGTH_SHORT).show();
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mCompositeDisposable.clear();
    }

    /**
     * The date fields are enabled only while transactions are checked. The note shows a balance
     * message when neither wallets nor currencies is checked, and a currency-removal message when
     * only currencies is checked. With wallets checked it is INVISIBLE, which keeps its layout
     * space.
     */
    private void refreshCheckBoxes() {
        if (binding.chTransactions.isChecked()) {
            binding.dateFrom.setEnabled(true);
            binding.dateTo.setEnabled(true);
        } else {
            binding.dateFrom.setEnabled(false);
            binding.dateTo.setEnabled(false);
        }
        if (!binding.chWallets.isChecked() && !binding.chCurrencies.isChecked()) {
            binding.note.setText(R.string.ExpectedResultWalletBalanceSaved);
            binding.note.setVisibility(View.VISIBLE);
        } else if (!binding.chWallets.isChecked() && binding.chCurrencies.isChecked()) {
            binding.note.setText(R.string.ExpectedResultWalletCurrencyWillBeRemoved);
            binding.note.setVisibility(View.VISIBLE);
        } else {
            binding.note.setVisibility(View.INVISIBLE);
        }
    }

}
