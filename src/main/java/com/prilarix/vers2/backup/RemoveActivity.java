/*
 * Lets the user pick which kinds of data to delete and, for transactions, a date range. After a
 * confirmation dialog, the checkbox states and parsed dates are packed into a DataToClean.
 * DataHelper.removeRecords then runs on an io thread and the result comes back on the main thread.
 * A hint note and the enabled state of the date fields follow the checkboxes through
 * refreshCheckBoxes. Pending work is cleared when the view is destroyed.
 */
package com.prilarix.vers2.backup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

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

public class RemoveActivity extends MyFragment {

    /**
     * Holds the running removal, so onDestroyView can dispose of it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private RemoveDataBinding binding;

    public View onCreateView(@NonNull LayoutInflater lay, ViewGroup root, Bundle b) {
        binding = RemoveDataBinding.inflate(lay, root, false);
        ((TextView) binding.getRoot().findViewById(R.id.title)).setText(getResources().getString(R.string.SelectiveDataCleaning));

        // Each date dialog opens at the date already in its field and writes the picked day back
        // in the same string format that removeData parses later.
        binding.dateFrom.setOnClickListener(v -> Utils.showDateDialog(getActivityOverrided(), binding.dateFrom.getText().toString(),
                calendar -> binding.dateFrom.setText(DateUtils.getDateToString(calendar.getTimeInMillis()))));
        binding.dateTo.setOnClickListener(v -> Utils.showDateDialog(getActivityOverrided(), binding.dateTo.getText().toString(),
                calendar -> binding.dateTo.setText(DateUtils.getDateToString(calendar.getTimeInMillis()))));

        // Both dates start at today, so the default range is a single day.
        long todayInMillis = Utils.getTodayInMillis();
        binding.dateFrom.setText(DateUtils.getDateToString(todayInMillis));
        binding.dateTo.setText(DateUtils.getDateToString(todayInMillis));

        // The isPressed check limits the refresh to changes the user makes by touch.
        binding.chTransactions.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (compoundButton.isPressed()) {
                refreshCheckBoxes();
            }
        });
        binding.chWallets.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (compoundButton.isPressed()) {
                refreshCheckBoxes();
            }
        });
        binding.chCurrencies.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (compoundButton.isPressed()) {
                refreshCheckBoxes();
            }
        });

        // Nothing is removed unless the user confirms the dialog.
        binding.removeData.setOnClickListener(v -> {
            Utils.showQuestionDialog(getActivityOverrided(), R.string.SelectedDataWillBeRemoved, () -> removeData());
        });

        refreshCheckBoxes();

        return binding.getRoot();
    }

    private void removeData() {
        binding.progress.setVisibility(View.VISIBLE);
        DataToClean dataToClean = new DataToClean();
        dataToClean.transactions = binding.chTransactions.isChecked();

        // Both dates are parsed even when transactions is unchecked, because the fields keep their
        // text while disabled.
        dataToClean.dateFrom = DateUtils.getDateFromString(binding.dateFrom.getText().toString());
        dataToClean.dateTo = DateUtils.getDateFromString(binding.dateTo.getText().toString());
        dataToClean.plannings = binding.chPlanning.isChecked();
        dataToClean.debts = binding.chDebts.isChecked();
        dataToClean.limits = binding.chLimits.isChecked();
        dataToClean.templates = binding.chTemplates.isChecked();
        dataToClean.wallets = binding.chWallets.isChecked();
        dataToClean.categories = binding.chCategories.isChecked();
        dataToClean.currencies = binding.chCurrencies.isChecked();

        // removeRecords runs inside doOnNext on Schedulers.io(). On success the progress bar
        // hides, a done toast shows and the screen goes back. On error only the progress bar
        // hides, with no message.
        mCompositeDisposable.add(Observable.just(dataToClean)
                .doOnNext(DataHelper::removeRecords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    binding.progress.setVisibility(View.GONE);
                    Toast.makeText(getContext(), R.string.done, Toast.LENGTH_SHORT).show();
                    getActivityOverrided().onBackPressed();
                }, error -> binding.progress.setVisibility(View.GONE))
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes of a removal still in flight, so its callbacks do not touch the binding
        // once the view is gone.
        mCompositeDisposable.clear();
    }

    /**
     * The date fields are enabled only while transactions is checked. With wallets and currencies
     * both unchecked, the note says wallet balances are kept. With only currencies checked, it
     * warns that wallet currencies will be removed. With wallets checked, the note is hidden.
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
            // INVISIBLE rather than GONE keeps the note's space, so the layout does not shift as
            // the boxes change.
            binding.note.setVisibility(View.INVISIBLE);
        }

    }
}
