/*
 * Static factories that each turn one JSONObject into a model object by reading a fixed set of
 * keys. A missing key raises JSONException. The only exception to this is a Transaction's
 * description, which defaults to an empty string. Sums, balances, dates and most ids are read as
 * strings and parsed with Double.parseDouble or Long.parseLong. A malformed number there throws
 * NumberFormatException, which is unchecked and not covered by the throws clause. Every method
 * returns a new object and keeps no state between calls.
 */
package com.prilarix.vers2.backup;

import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.ArrearTransactionRelation;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.Currency;
import com.prilarix.vers2.sqlite.objects.Limit;
import com.prilarix.vers2.sqlite.objects.LimitParameter;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.sqlite.objects.PhotoObject;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserSQLiteObjects {

	public static Category parseJsonToCategory(final JSONObject json) throws JSONException {
		Category category = new Category();
		// The id is read as an int here, while transaction, arrear and planning ids are parsed as
		// long.
		category.setId(json.getInt("id"));
		category.setAvailable(json.getInt("available"));
		category.setName(json.getString("name"));
		category.setOrderId(json.getInt("orderId"));
		category.setParentId(json.getInt("parentId"));
		category.setType(json.getInt("type"));
		return category;
	}

	public static Account parseJsonToAccount(final JSONObject json) throws JSONException {
		Account account = new Account();
		account.setActive(json.getInt("active"));
		// The JSON key is "balance", but it fills the starting balance. Reading it through
		// getString accepts both "12.5" and 12.5, and both parse to 12.5.
		account.setStartBalance(Double.parseDouble(json.getString("balance")));
		account.setCurrencyId(json.getInt("currencyId"));
		account.setIcon(json.getInt("icon"));
		account.setId(json.getInt("id"));
		account.setIsDefault(json.getInt("isDef"));
		account.setName(json.getString("name"));
		account.setOrderId(json.getInt("orderId"));
		return account;
	}

	public static Currency parseJsonToCurrency(final JSONObject json) throws JSONException {
		Currency currency = new Currency();
		currency.setAvailable(json.getInt("available"));
		currency.setId(json.getInt("id"));
		currency.setName(json.getString("name"));
		currency.setPoint(json.getInt("point"));
		currency.setShortName(json.getString("shortName"));
		return currency;
	}

	public static Limit parseJsonToLimit(final JSONObject json) throws JSONException {
		Limit limit = new Limit();
		limit.setAvailable(json.getInt("available"));
		limit.setDescription(json.getString("description"));
		limit.setId(json.getInt("id"));
		limit.setName(json.getString("name"));
		limit.setSum(Double.parseDouble(json.getString("sum")));
		limit.setTypeLimit(json.getString("typeLimit"));
		return limit;
	}

	public static LimitParameter parseJsonToLimitParameter(final JSONObject json) throws JSONException {
		LimitParameter limitParam = new LimitParameter();
		limitParam.setId(json.getInt("id"));
		// The limit id and the value are parsed as long from their string form, so large values
		// are not cut to int.
		limitParam.setLimitId(Long.parseLong(json.getString("limitId")));
		limitParam.setType(json.getInt("type"));
		limitParam.setValue(Long.parseLong(json.getString("value")));
		return limitParam;
	}

	public static PlanningOperation parseJsonToPlanningOperation(final JSONObject json) throws JSONException {
		PlanningOperation plop = new PlanningOperation();
		plop.setAccountId(json.getInt("accountId"));
		plop.setAccountId2(json.getInt("accountId2"));
		plop.setAvailable(json.getInt("available"));
		plop.setCategoryId(json.getInt("categoryId"));
		plop.setDate(Long.parseLong(json.getString("date")));
		plop.setDescription(json.getString("description"));
		// The id goes through Long.parseLong, so a value above the int range, such as 3000000000,
		// is kept whole.
		plop.setId(Long.parseLong(json.getString("id")));
		plop.setName(json.getString("name"));
		plop.setRepeatable(json.getInt("repeatable"));
		plop.setRepeatRule(json.getString("repeatRule"));
		plop.setSource(json.getInt("source"));
		plop.setStatus(json.getInt("status"));
		plop.setSum(Double.parseDouble(json.getString("sum")));
		plop.setSum2(Double.parseDouble(json.getString("sum2")));
		plop.setType(json.getInt("type"));
		return plop;
	}

	public static Transaction parseJsonToTransaction(final JSONObject json) throws JSONException {
		Transaction transaction = new Transaction();
		transaction.setAccountId(json.getInt("accountId"));
		transaction.setAvailable(json.getInt("available"));
		transaction.setCategoryId(json.getInt("categoryId"));
		transaction.setDate(Long.parseLong(json.getString("date")));
		// Description is the only optional key in these parsers. When it is absent, the empty
		// string is stored instead of throwing.
		if (!json.has("description")) {
			transaction.setDescription("");
		} else {
			transaction.setDescription(json.getString("description"));
		}
		transaction.setId(Long.parseLong(json.getString("id")));
		transaction.setName(json.getString("name"));
		transaction.setSource(json.getInt("source"));
		transaction.setSum(Double.parseDouble(json.getString("sum")));
		transaction.setType(json.getInt("type"));
		return transaction;
	}

	public static Transfer parseJsonToTransfer(final JSONObject json) throws JSONException {
		Transfer transfer = new Transfer();
		transfer.setAvailable(json.getInt("available"));
		transfer.setId(json.getInt("id"));
		transfer.setName(json.getString("name"));
		// Both transaction references are parsed as long ids. A transfer therefore links two
		// transactions by id and does not copy their data.
		transfer.setTransactionIdFrom(Long.parseLong(json.getString("transactionIdFrom")));
		transfer.setTransactionIdTo(Long.parseLong(json.getString("transactionIdTo")));
		return transfer;
	}

	public static Arrear parseJsonToArrear(final JSONObject json) throws JSONException {
		Arrear arrear = new Arrear();
		arrear.setAccountId(json.getInt("accountId"));
		arrear.setAvailable(json.getInt("available"));
		arrear.setBalance(Double.parseDouble(json.getString("balance")));
		arrear.setDate(Long.parseLong(json.getString("date")));
		// Unlike in a transaction, description is required here, so a missing key fails the whole
		// arrear.
		arrear.setDescription(json.getString("description"));
		arrear.setId(Long.parseLong(json.getString("id")));
		arrear.setName(json.getString("name"));
		return arrear;
	}

	public static ArrearTransactionRelation parseJsonToArrearTransactionRelation(final JSONObject json) throws JSONException {
		ArrearTransactionRelation atr = new ArrearTransactionRelation();
		atr.setArrearId(Long.parseLong(json.getString("arrearId")));
		atr.setId(Long.parseLong(json.getString("id")));
		atr.setTransactionId(Long.parseLong(json.getString("transactionId")));
		return atr;
	}

	public static PatternOperation parseJsonToPatternOperation(final JSONObject json) throws JSONException {
		PatternOperation pattOp = new PatternOperation();
		pattOp.setAccountId(json.getInt("accountId"));
		pattOp.setAccountId2(json.getInt("accountId2"));
		pattOp.setAvailable(json.getInt("available"));
		pattOp.setCategoryId(json.getInt("categoryId"));
		pattOp.setDescription(json.getString("description"));
		pattOp.setId(Long.parseLong(json.getString("id")));
		pattOp.setName(json.getString("name"));
		pattOp.setSource(json.getInt("source"));
		pattOp.setSum(Double.parseDouble(json.getString("sum")));
		pattOp.setSum2(Double.parseDouble(json.getString("sum2")));
		pattOp.setType(json.getInt("type"));
		return pattOp;
	}

	/**
	 * Declared to return the SQLiteObject supertype, and it reads the id with getLong directly
	 * instead of parsing a string.
	 */
	public static SQLiteObject parseJsonToPhotoObject(final JSONObject json) throws JSONException {
		PhotoObject photoObject = new PhotoObject();
		photoObject.setId(json.getLong("id"));
		photoObject.setPath(json.getString("path"));
		photoObject.setRule(json.getString("rule"));
		return photoObject;
	}

}
