/*
 * Reads arrear rows through DataSource and attaches to each a balance: available income
 * transactions minus available expense transactions linked to that arrear through
 * table_a_t_relation. Every arrear costs two sum queries, so a list of n arrears issues 2n queries
 * after the initial read.
 */
package com.prilarix.vers2.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;

import java.util.List;

public class DataSourceArrearCover {
	private final DataSource dataSource;
	
	public DataSourceArrearCover(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public List<SQLiteObject> getAllArrears(String selection, String sortOrder) {
		List<SQLiteObject> result = dataSource.getAllRecords("table_arrears", null, selection, sortOrder);
		
		for (SQLiteObject arrear : result) {
			((Arrear) arrear).setValueChanged(getValueEditArrearBalance(((Arrear) arrear).getId(),
					getDatabase()));
		}
		return result;
	}

	/**
	 * fullInfo is forwarded to DataSource; a balance is set whenever a row is found.
	 */
	public SQLiteObject getArrearById(Context context, long rowId, boolean fullInfo) {
		SQLiteObject result = dataSource.getRecordById("table_arrears", rowId, fullInfo);

		if (result != null) {			
			((Arrear) result).setValueChanged(getValueEditArrearBalance(((Arrear) result).getId(),
					getDatabase()));
		}

		return result;
	}
	
	/**
	 * 
	 * @param arrearId - id статьи
	 * @param database Database, which will be used for this method
	 * @return  Values changed of edited arrear
	 */
	public double getValueEditArrearBalance(long arrearId, SQLiteDatabase database) {
		// Example: linked available incomes of 300 and expenses of 120 give a balance of 180.
		return  getSumTransactionIncomesByArrear(arrearId, database) -
				getSumTransactionExpensesByArrear(arrearId, database);
	}
	
	private double getSumTransactionExpensesByArrear(long arrearId, SQLiteDatabase database) {
		double result = 0;
		// Only transactions whose _id appears in the relation rows for this arrear are summed, and
		// only if trsc_available is 1.
		String query = "select sum(sum) from table_transactions" +
				" where type = 2" +
				" and _id in(select transactions_id from table_a_t_relation where arrears_id = " + arrearId +
				" ) " + " and trsc_available = 1";
		
		Cursor cursor = database.rawQuery(query, null);

		cursor.moveToFirst();

		if (!cursor.isAfterLast()) {
			result = cursor.getDouble(0);
		}
		
		cursor.close();
		
		return result;
	}
	
	private double getSumTransactionIncomesByArrear(long arrearId, SQLiteDatabase database) {
		double result = 0;
		String query = "select sum(sum) from table_transactions" +
				" where type = 1" +
				" and _id in(select transactions_id from table_a_t_relation where arrears_id = " + arrearId +
				" ) " + " and trsc_available = 1";
		
		Cursor cursor = database.rawQuery(query, null);

		cursor.moveToFirst();

		if (!cursor.isAfterLast()) {
			result = cursor.getDouble(0);
		}
		
		cursor.close();
		
		return result;
	}

	private SQLiteDatabase getDatabase() {
		return dataSource.getDatabase();
	}
}
