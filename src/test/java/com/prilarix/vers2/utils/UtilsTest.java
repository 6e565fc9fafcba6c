/*
 * Checks the helpers in Utils and DateUtils that the screens use: account and debt totals grouped
 * per currency, number formats, dates kept as GMT midnight, and the remove and info dialogs. The
 * date-zone test changes the default time zone. Before it does that, and again after, it clears
 * DateUtils' static SimpleDateFormat fields through reflection, so a formatter made under one zone
 * is not kept for the next test. The dialog tests save a real account through DataHelper, read it
 * back through DataSource, and close the DataSource singleton after each test.
 */
package com.prilarix.vers2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obvovan.domain.Debt;
import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the screens rest on: amounts and dates as the screens show them, totals per currency,
 * and the dialogs that ask before a record goes.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * DataSource is a process-wide singleton; closing it after each test keeps one test's open
	 * database from reaching the next.
	 */
	@After
	public void closeDatabase() {
		DataSource.getInstance().close();
	}

	@Test
	public void accountTotalsSumPerCurrencyMostUsedFirst() {
		Currency usd = currency(1, "$"), eur = currency(2, "€");
		// Dollars: 1000 + 234.5 plus 0 − 0.25 gives 1234.25 over two accounts. Euros: 100 + 0.5
		// gives 100.50 over one account. The dollars come first because that currency has more
		// accounts.
		List<SQLiteObject> accounts = List.of(account(eur, 100, 0.5), account(usd, 1000, 234.5), account(usd, 0, -0.25));
		assertEquals("1 234.25 $,   100.50 €", Utils.getAccountsTotalText(accounts));
		// An empty list has no currency to total, so the placeholder text comes back.
		assertEquals("-.--", Utils.getAccountsTotalText(new ArrayList<>()));
	}

	@Test
	public void debtTotalsSumBalancesPerCurrency() {
		com.obvovan.domain.Currency rub = new com.obvovan.domain.Currency(3, "Ruble", "₽", "RUB");
		com.obvovan.domain.Account wallet = new com.obvovan.domain.Account(1, "Wallet", 0, 0, rub, true);
		List<kotlin.Pair<Double, String>> totals = Utils.getDebtsTotals(List.of(
				new Debt(1L, "A", LocalDate.of(2024, 1, 1), "", 100.0, wallet, -30.0),
				new Debt(2L, "B", LocalDate.of(2024, 1, 2), "", -50.0, wallet, 0.0)));
		// The expected 20.0 equals the four amounts of the two debts added together: 100 − 30 − 50
		// + 0. Both debts use the one ruble wallet, so there is a single pair.
		assertEquals(List.of(new kotlin.Pair<>(20.0, "₽")), totals);
	}

	@Test
	public void amountsAndDatesAsScreensShowThem() {
		// Thousands are split by a space and two decimals are kept. The trimming format drops the
		// ".00" from −1000, and the plain format has no grouping.
		assertEquals("1 234.50", Utils.getDecimalFormat3Char().format(1234.5));
		assertEquals("-1 000", Utils.getDecimalFormat3CharTrimZeros().format(-1000));
		assertEquals("1234.5", Utils.getDecimalFormat().format(1234.5));
		// dates are stored as GMT midnight and shown in the locale's order (en-US here)
		assertEquals("01/31/2024", Utils.getDateToString(1706659200000L));
		assertEquals(1706659200000L, Utils.getDateFromStringForExportName("20240131_backup.json"));
		// A file name without a leading yyyyMMdd date falls back to today's millis.
		assertEquals(Utils.getTodayInMillis(), Utils.getDateFromStringForExportName("backup.json"));
	}

	@Test
	public void storedDatesStayGmtWhenTheDeviceZoneFormatterIsMadeFirst() throws Exception {
		java.util.TimeZone zone = java.util.TimeZone.getDefault();
		// In January New York runs five hours behind GMT. If its zone reached the GMT parser,
		// 01/31/2024 would read as 1706677200000 instead of 1706659200000.
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
		try {
			resetDateFormats();
			// This call makes the device-zone formatter first, before any GMT conversion runs.
			DateUtils.getDateCurrentLocToString(0);
			assertEquals(1706659200000L, DateUtils.getDateFromString("01/31/2024"));
			assertEquals("01/31/2024", DateUtils.getDateToString(1706659200000L));
		} finally {
			java.util.TimeZone.setDefault(zone);
			// The formats are reset again with the default zone restored, so later tests do not
			// meet formatters made for New York.
			resetDateFormats();
		}
	}

	private static void resetDateFormats() throws IllegalAccessException {
		for (java.lang.reflect.Field field : DateUtils.class.getDeclaredFields()) {
			if (field.getType() == java.text.SimpleDateFormat.class) {
				field.setAccessible(true);
				// Passing null as the target works only for static fields.
				field.set(null, null);
			}
		}
	}

	@Test
	public void removeDialogRemovesAndCallsBackOnlyOnConfirm() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Account account = new Account("Wallet", 0, 10, 1, 0, 1);
		account.setId((int) DataHelper.createOrUpdateAccount(activity, account, null));
		boolean[] removed = {false};

		// The Runnable passed here flips the flag; the assertions below show it runs only after
		// OK.
		Dialog asking = Utils.showRemoveDialog(activity, R.string.MessageRemoveQuestionExpense, account, () -> removed[0] = true);
		// read top to bottom: the question, then Cancel and OK side by side, on the dialog's own background
		shadowOf(Looper.getMainLooper()).idle();
		View message = asking.findViewById(R.id.message), cancel = asking.findViewById(R.id.btn_cancel), ok = asking.findViewById(R.id.btn_ok);
		assertTrue("message above the buttons", top(message) + message.getHeight() <= top(ok) && top(cancel) == top(ok));
		assertTrue("Cancel left of OK", left(cancel) + cancel.getWidth() <= left(ok));
		assertNotNull(asking.findViewById(R.id.main_dialog_layout).getBackground());
		cancel.performClick();
		assertFalse(removed[0]);
		// Cancel leaves the stored row untouched, so it stays active (1).
		assertEquals(1, stored(account).getActive());

		Utils.showRemoveDialog(activity, R.string.MessageRemoveQuestionExpense, account, () -> removed[0] = true)
				.findViewById(R.id.btn_ok).performClick();
		assertTrue(removed[0]);
		// After OK the row can still be read by id but its active flag is 0. Removal here clears
		// the flag and keeps the row.
		assertEquals(0, stored(account).getActive());
	}

	@Test
	public void infoDialogShowsItsText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Dialog dialog = Utils.showInfoDialog(activity, R.string.AppNeedUpdate);
		assertEquals(activity.getString(R.string.AppNeedUpdate), ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
	}

	private static int top(View view) {
		int[] xy = new int[2];
		// getLocationOnScreen fills x at index 0 and y at index 1.
		view.getLocationOnScreen(xy);
		return xy[1];
	}

	private static int left(View view) {
		int[] xy = new int[2];
		view.getLocationOnScreen(xy);
		return xy[0];
	}

	private static Account stored(Account account) {
		return (Account) DataSource.getInstance().getRecordById("table_account", account.getId());
	}

	private static Currency currency(int id, String shortName) {
		Currency currency = new Currency("", shortName, 2, 1);
		// The id is set by hand so that account() can copy it as the account's currency id.
		currency.setId(id);
		return currency;
	}

	private static Account account(Currency currency, double start, double changed) {
		Account account = new Account("", 0, start, 1, 0, currency.getId());
		account.setCurrency(currency);
		// The changed value is what the totals add to the start balance.
		account.setValueChanged(changed);
		return account;
	}
}
