/*
 * Wraps local database changes in DataSource transactions and, in most methods, holds one static
 * lock so that writes, sync-status updates and wipes do not interleave. Local edits follow one
 * pattern: begin the transaction, write the records, mark it successful, end it, then start auto
 * sync and usually refresh the widget. Cloud-side methods write records with their server id,
 * status and version, and start no sync. The sync getters read rows that are new or changed, set
 * them to status 5 and convert them to IItem lists. Methods differ on failure: some rethrow as
 * RuntimeException, others catch the exception and carry on.
 */
package com.prilarix.vers2.sqlite;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

import com.prilarix.R;
import com.prilarix.vers2.backup.BackupDataHelper;
import com.prilarix.vers2.backup.DataToClean;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.MovingSQLiteObject;
import com.prilarix.vers2.sqlite.objects.PlanningOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.sqlite.objects.Transaction;
import com.prilarix.vers2.sqlite.objects.Transfer;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.ui.sync.SyncUtils;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.SoonestUtils;
import com.prilarix.vers2.utils.UtilsKt;
import com.melvetia.finance.messages.domain.IItem;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DataHelper {

	/**
	 * A single static monitor that most methods here hold for their whole body, so their
	 * transactions never overlap. It is package-private, so other code in this package can lock on
	 * the same object. The isNotSync branches of createSoonestOperations and removeRecord run
	 * without it.
	 */
	static final Object databaseBlocker = new Object();
	
	/**
	 * Saves an income or expense and, when given, marks the soonest operation it came from with
	 * status 1, both in one transaction. Auto sync and the widget refresh run after endTransaction
	 * and outside the try, so they are skipped when a write threw. Returns the record id; a failed
	 * write is rethrown as a RuntimeException.
	 */
	public static long createOrUpdateIncomeOrExpense(SQLiteObject transaction, SoonestOperation soonest) {
		synchronized (databaseBlocker) {
			long result = 0;
			DataSource dataSource = DataSource.getInstance();
			try {
				dataSource.beginTransaction();
				result = dataSource.createOrUpdateRecord(transaction);
				if(soonest != null) {
					// The status is set on the caller's object before updateRecord, so the
					// in-memory instance already shows 1 even if a later step fails and the
					// transaction is not marked successful.
					soonest.setStatus(1);
					dataSource.updateRecord(soonest);
				}
				dataSource.setTransactionSuccessful();
				
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			} finally {
				dataSource.endTransaction();
			}
			SyncUtils.startAutoSync(null);
			UtilsKt.updateWidget();
			return result;
		}
	}

	// ACCOUNT
	public static long createOrUpdateAccount(Context context, SQLiteObject account, SQLiteObject currency) {
		// Saves the account and, when given, its currency in one transaction, and returns the
		// account's id. Any failure is rethrown after endTransaction, so auto sync and the widget
		// refresh run only when both writes got through.
		synchronized (databaseBlocker) {
			long result = 0;
			try {
				DataSource.getInstance(context).beginTransaction();
				result = DataSource.getInstance(context).createOrUpdateRecord(account);
				if (currency != null)
					DataSource.getInstance(context).createOrUpdateRecord(currency);
				DataSource.getInstance(context).setTransactionSuccessful();
			} catch (Exception ex) {
				throw new RuntimeException(ex);

			} finally {
				DataSource.getInstance(context).endTransaction();
			}
			SyncUtils.startAutoSync(context);
			UtilsKt.updateWidget();
			return result;
		}
	}

	// TRANSFER
	public static long createOrUpdateTransfer(SQLiteObject transactionFrom, SQLiteObject transactionTo, Transfer transfer, SoonestOperation soonest) {
		// Both legs are saved before the transfer because the transfer row stores their ids. For
		// example, if the legs come back as 41 and 42, the transfer is saved pointing from 41 to
		// 42. The method returns the transfer's own id.
		synchronized (databaseBlocker) {
			long result = 0;
			try {
				DataSource.getInstance().beginTransaction();
				long idFrom = DataSource.getInstance().createOrUpdateRecord(transactionFrom);
				long idTo = DataSource.getInstance().createOrUpdateRecord(transactionTo);
				transfer.setTransactionIdFrom(idFrom);
				transfer.setTransactionIdTo(idTo);
				result = DataSource.getInstance().createOrUpdateRecord(transfer);
				if(soonest != null) {
					// The soonest operation passed in gets status 1 inside the same transaction,
					// as in createOrUpdateIncomeOrExpense.
					soonest.setStatus(1);
					DataSource.getInstance().updateRecord(soonest);
				}
				DataSource.getInstance().setTransactionSuccessful();
			} catch (Exception ex) {
				throw new RuntimeException(ex);

			} finally {
				DataSource.getInstance().endTransaction();
			}
			SyncUtils.startAutoSync(null);
			UtilsKt.updateWidget();
			return result;
		}		
	}

	public static long createArrear(Context context, SQLiteObject arrear, SQLiteObject transaction) {
		// Saves the arrear, then the transaction, then calls addRelationArrearAndTransaction with
		// both ids. All three steps share one transaction, so a failure in any of them rethrows
		// and skips sync and the widget. Returns the arrear's id.
		synchronized (databaseBlocker) {
			long result = 0;
			try {
				DataSource.getInstance(context).beginTransaction();
				result = DataSource.getInstance(context).createOrUpdateRecord(arrear);
				long idTransaction = DataSource.getInstance(context).createOrUpdateRecord(transaction);
				DataSource.getInstance(context).addRelationArrearAndTransaction(result, idTransaction);
				DataSource.getInstance(context).setTransactionSuccessful();
			} catch (Exception ex) {
				throw new RuntimeException(ex);

			} finally {
				DataSource.getInstance(context).endTransaction();
			}
			SyncUtils.startAutoSync(context);
			UtilsKt.updateWidget();
			return result;
		}
	}
	
	public static long updateArrear(final Activity context, final Arrear arrear, final Transaction transactionTo, final Transaction transactionFrom) {
		synchronized (databaseBlocker) {
			// result is never assigned, so this method returns 0 on every path. The arrear's id is
			// read back with getId() after the save.
			long result = 0;
			try {
				DataSource.getInstance(context).beginTransaction();
				DataSource.getInstance(context).createOrUpdateRecord(arrear);
				// Each transaction gets the arrear id on the object before it is saved, and
				// addRelationArrearAndTransaction is also called with both ids. The link is
				// therefore written in two ways.
				transactionTo.setRelationArrearId(arrear.getId());
				long idTransactionTo = DataSource.getInstance(context).createOrUpdateRecord(transactionTo);
				DataSource.getInstance(context).addRelationArrearAndTransaction(arrear.getId(), idTransactionTo);
				// transactionFrom is optional. When it is null, only transactionTo is saved and
				// linked.
				if (transactionFrom != null) {
					transactionFrom.setRelationArrearId(arrear.getId());
					long idTransactionFrom = DataSource.getInstance(context).createOrUpdateRecord(transactionFrom);
					DataSource.getInstance(context).addRelationArrearAndTransaction(arrear.getId(), idTransactionFrom);
				}
				DataSource.getInstance(context).setTransactionSuccessful();
			} catch (Exception ex) {
				throw new RuntimeException(ex);

			} finally {
				DataSource.getInstance(context).endTransaction();
			}
			SyncUtils.startAutoSync(context);
			UtilsKt.updateWidget();
			return result;
		}
	}
	
	public static long createOrUpdateArrearRepayment(Context context, Arrear arrear, SQLiteObject transaction, boolean isNew) {
		synchronized (databaseBlocker) {
			try {
				DataSource.getInstance(context).beginTransaction();
				long idTransaction = DataSource.getInstance(context).createOrUpdateRecord(transaction);
				// Only a new repayment goes through addRelationArrearAndTransaction. An edited one
				// is saved again with no second link call. The arrear is written after the
				// transaction, in the same unit, and the method returns 0 whatever ids were
				// produced.
				if (isNew)
					DataSource.getInstance(context).addRelationArrearAndTransaction(arrear.getId(), idTransaction);
				DataSource.getInstance(context).createOrUpdateRecord(arrear);
				DataSource.getInstance(context).setTransactionSuccessful();
			} catch (Exception ex) {
				throw new RuntimeException(ex);

			} finally {
				DataSource.getInstance(context).endTransaction();
			}
			SyncUtils.startAutoSync(context);
			UtilsKt.updateWidget();
			return 0;
		}
	}
	
	// LIMIT
	public static long createOrUpdateLimit(SQLiteObject limit) {
		// A failure here is caught and dropped. endTransaction then runs without
		// setTransactionSuccessful, auto sync still starts, and result stays 0. No widget refresh
		// follows.
		synchronized (databaseBlocker) {
			long result = 0;
			DataSource dataSource = DataSource.getInstance();
			try {
				dataSource.beginTransaction();
				result = dataSource.createOrUpdateRecord(limit);
				dataSource.setTransactionSuccessful();
			} catch (Exception ex) {

			} finally {
				dataSource.endTransaction();
			}
			SyncUtils.startAutoSync(null);
			return result;
		}
	}

	public static long createOrUpdateCategory(Activity context, SQLiteObject category) {
		// A failure is rethrown as RuntimeException. The record's id is not passed back, since the
		// method returns 0. Only auto sync follows, with no widget refresh.
		synchronized (databaseBlocker) {
			try {
				DataSource.getInstance(context).beginTransaction();
				DataSource.getInstance(context).createOrUpdateRecord(category);
				DataSource.getInstance(context).setTransactionSuccessful();
			} catch (Exception ex) {
				throw new RuntimeException(ex);

			} finally {
				DataSource.getInstance(context).endTransaction();
			}
			SyncUtils.startAutoSync(context);
			return 0;
		}
	}

	public static long createOrUpdateCurrency(Activity context, SQLiteObject currency) {
		// As with limits, a failure is caught and result stays 0, yet auto sync and the widget
		// refresh still run.
		synchronized (databaseBlocker) {
			long result = 0;
			try {
				DataSource.getInstance().beginTransaction();
				result = DataSource.getInstance().createOrUpdateRecord(currency);
				DataSource.getInstance().setTransactionSuccessful();
			} catch (Exception ex) {

			} finally {
				DataSource.getInstance().endTransaction();
			}
			SyncUtils.startAutoSync(null);
			UtilsKt.updateWidget();
			return result;
		}
	}
	
	public static long createOrUpdatePattern(SQLiteObject pattern) {
		// Returns 0 on both success and failure. A caught exception only means the transaction
		// ends without being marked successful.
		synchronized (databaseBlocker) {
			try {
				DataSource.getInstance().beginTransaction();
				DataSource.getInstance().createOrUpdateRecord(pattern);
				DataSource.getInstance().setTransactionSuccessful();
			} catch (Exception ex) {

			} finally {
				DataSource.getInstance().endTransaction();
			}
			SyncUtils.startAutoSync(null);
			return 0;
		}
	}
	
	// C & U ALL
	public static void updateCategories(List<SQLiteObject> listCategory) {
		// All categories are written in one transaction, so one failing record leaves the whole
		// batch unmarked. The exception is dropped and auto sync starts anyway. An empty list
		// writes nothing but still starts sync.
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance();
			try {
				dataSource.beginTransaction();
				for (SQLiteObject catergory : listCategory)
					dataSource.createOrUpdateRecord(catergory);
				dataSource.setTransactionSuccessful();
			} catch (Exception ex) {

			} finally {
				dataSource.endTransaction();
			}
			SyncUtils.startAutoSync(null);
		}
	}
	
	public static long createOrUpdatePlanning(PlanningOperation planning, boolean isInsert) {
		synchronized (databaseBlocker) {
			long id = 0;
            DataSource dataSource = DataSource.getInstance();
			try {
				dataSource.beginTransaction();
				// With isInsert, the stored planning row is removed first. On both paths the id is
				// then set to 0 before createOrUpdateRecord, and the id that call returns is the
				// one the method uses and returns.
				if (isInsert) {
					dataSource.removeRecord(planning);
				}
				planning.setId(0);
				id = dataSource.createOrUpdateRecord(planning);
				// Soonest operations are built from the id just returned, inside the same
				// transaction, so the planning row and its generated operations are committed
				// together.
				SoonestUtils.creatSoonestOperationForByPlanningId(id, MyApplication.getInstance(), true);
				dataSource.setTransactionSuccessful();
			} catch (Exception ex) {
				// The exception is only printed. endTransaction still runs in finally, and auto
				// sync still starts below.
				ex.printStackTrace();
			} finally {
                dataSource.endTransaction();
            }
			SyncUtils.startAutoSync(null);
			return id;
		}
	}
	
	// SOONEST
	public static void createSoonestOperations(SoonestOperation soonest, List<SQLiteObject> listSoonest, boolean isNotSync) {
		DataSource dataSource = DataSource.getInstance();
		// isNotSync selects a path that takes no lock and starts no sync. The other path locks and
		// starts sync only when something was passed. Both paths write the single soonest first,
		// if any, then the batch through createSoonestOperations, and both drop any exception.
		// listSoonest must not be null, because isEmpty is called on it.
		if (isNotSync)
			try {
				dataSource.beginTransaction();
				if (soonest != null)
					dataSource.createOrUpdateRecord(soonest);
				if (!listSoonest.isEmpty())
					dataSource.createSoonestOperations(listSoonest);
				dataSource.setTransactionSuccessful();
			} catch (Exception ex) {

			} finally {
				dataSource.endTransaction();
			}
		else
			synchronized (databaseBlocker) {
				try {
					dataSource.beginTransaction();
					if (soonest != null)
						dataSource.createOrUpdateRecord(soonest);
					if (!listSoonest.isEmpty())
						dataSource.createSoonestOperations(listSoonest);
					dataSource.setTransactionSuccessful();
				} catch (Exception ex) {

				} finally {
					dataSource.endTransaction();
				}
				// For example, a null soonest with an empty list writes nothing and starts no
				// sync. Either a soonest or a single list item is enough to start it.
				if (soonest != null || !listSoonest.isEmpty()) {
					SyncUtils.startAutoSync(null);
				}
			}
	}
	
	
	public static long createOrUpdateRecordFromCloud(Context context, SQLiteObject record, long serverId, int syncStatus, long versionId) {
		synchronized (databaseBlocker) {
			// Writes a record received from the cloud, passing serverId, syncStatus and versionId
			// with a final true flag to createOrUpdateRecord. No auto sync or widget refresh
			// follows. A failure is swallowed and 0 is returned.
			long result = 0;
			try {
				DataSource.getInstance(context).beginTransaction();
				result = DataSource.getInstance(context).createOrUpdateRecord(record, serverId, syncStatus, versionId, true);
				DataSource.getInstance(context).setTransactionSuccessful();
			} catch (Exception ex) {

			} finally {
				DataSource.getInstance(context).endTransaction();
			}
			return result;
		}
	}
	
	public static long createOrUpdateArrearFromCloud(Context context, Arrear arrear, long serverId, int syncStatus, long versionId, Long[] trsc_ids) {
		synchronized (databaseBlocker) {
			// The arrear is saved first so that its local id can be linked to the transaction ids
			// in trsc_ids. Unlike createOrUpdateRecordFromCloud, a failure here rethrows as
			// RuntimeException.
			long result = 0;
			try {
				DataSource.getInstance(context).beginTransaction();
				result = DataSource.getInstance(context).createOrUpdateRecord(arrear, serverId, syncStatus, versionId, true);
				DataSource.getInstance(context).addRelationsArrearAndTransaction(result, trsc_ids);
				DataSource.getInstance(context).setTransactionSuccessful();
			} catch (Exception ex) {
				throw new RuntimeException(ex);

			} finally {
				DataSource.getInstance(context).endTransaction();
			}
			return result;
		}
	}

	public static void importData(Activity context, BackupDataHelper backup_helper, Uri zipFile) {
		synchronized (databaseBlocker) {
			// loadData runs inside the open transaction, and clearing the sync preferences sits in
			// the same try. A failing load therefore skips the clearing and shows ImportError
			// instead of done.
			try {
				DataSource.getInstance(context).beginTransaction();
				backup_helper.loadData(zipFile);
				Prefs.clearAllSyncData(context);
				DataSource.getInstance(context).setTransactionSuccessful();
				// Toast.makeText needs a thread with a Looper, so this method has to run on such a
				// thread.
				Toast.makeText(context, R.string.done, Toast.LENGTH_SHORT).show();
			} catch (Exception ex) {
				Toast.makeText(context, R.string.ImportError, Toast.LENGTH_LONG).show();
			} finally {
				DataSource.getInstance(context).endTransaction();
			}
			// The widget refreshes after both success and failure, because the exception is caught
			// above. No auto sync is started here.
			UtilsKt.updateWidget();
		}
	}
	
	// EXPORT
	public static List<SQLiteObject> getAllRecordsForExcel(Context context) {
		synchronized (databaseBlocker) {
			// Exports only rows with trsc_available = 1 and a source other than 5. They are sorted
			// newest date first, with _id descending breaking ties within the same date.
			String selection = "trsc_available = 1 and source <> 5";
			String orderBy = "date desc, _id desc";
			List<SQLiteObject> listTransactions = DataSource.getInstance(context).getAllRecords("table_transactions", null, selection, orderBy);
			// Each listed transaction then gets its currency and account filled in before the list
			// is returned.
			DataSource.getInstance(context).uploadingCurrencyAndAccountForTransactions(listTransactions, context, true);
			return listTransactions;
		}
	}
	
	// DELETE
	public static void removeRecord(Context context, SQLiteObject record, boolean isNotSync) {
		// Neither branch catches exceptions. An exception from removeRecord propagates after
		// endTransaction and skips sync and the widget. The isNotSync branch also skips the lock,
		// and skips both follow-ups even on success.
		if (isNotSync)
			try {
				DataSource.getInstance(context).beginTransaction();
				DataSource.getInstance(context).removeRecord(record);
				DataSource.getInstance(context).setTransactionSuccessful();
			} finally {
				DataSource.getInstance(context).endTransaction();
			}
		else
			synchronized (databaseBlocker) {
				try {
					DataSource.getInstance(context).beginTransaction();
					DataSource.getInstance(context).removeRecord(record);
					DataSource.getInstance(context).setTransactionSuccessful();
				} finally {
					DataSource.getInstance(context).endTransaction();
				}
				SyncUtils.startAutoSync(context);
				UtilsKt.updateWidget();
			}
	}
	
	public static void removeRecords(DataToClean records) {
		synchronized (databaseBlocker) {
			// Everything in DataToClean is removed in one transaction. As in removeRecord, an
			// exception propagates after endTransaction and auto sync is not started.
			try {
				DataSource.getInstance().beginTransaction();
				DataSource.getInstance().removeRecords(records);
				DataSource.getInstance().setTransactionSuccessful();
			} finally {
				DataSource.getInstance().endTransaction();
			}
			SyncUtils.startAutoSync(MyApplication.getInstance());
			UtilsKt.updateWidget();
		}
	}
	
	public static void removeArrear(Activity context, Arrear arrear, boolean isAllTransaction, boolean isSoftDelete) {
		synchronized (databaseBlocker) {
			try {
				DataSource.getInstance(context).beginTransaction();
				DataSource.getInstance(context.getApplicationContext()).removeRecord(arrear);
				// With isSoftDelete, removeAllTransactonRelationWitArrears is also called with the
				// arrear's id, in the same transaction as the removal.
				if (isSoftDelete) {
					DataSource.getInstance(context.getApplicationContext()).removeAllTransactonRelationWitArrears(arrear.getId());
				}
				DataSource.getInstance(context).setTransactionSuccessful();
			} finally {
				DataSource.getInstance(context).endTransaction();
			}
			SyncUtils.startAutoSync(context);
			UtilsKt.updateWidget();
		}
	}

	
	
	// DRAG AND DROP
	public static void updateAccounts(Activity context, List<MovingSQLiteObject> listAccount) {
		synchronized (databaseBlocker) {
			try {
				// Order ids come from list positions through indexOf, so accounts [A, B, C] get 0,
				// 1 and 2. indexOf uses equals and returns the first match, so an item present
				// twice gets the first position both times.
				ArrayList<Integer> listId = new ArrayList<Integer>();
				DataSource.getInstance(context).beginTransaction();
				for (MovingSQLiteObject movingAccount : listAccount) {
					Account account = (Account) movingAccount.sqLiteObject;
					account.setOrderId(listAccount.indexOf(movingAccount));
					listId.add(account.getId());
					DataSource.getInstance(context).updateRecord(account);
				}
				DataSource.getInstance(context).setTransactionSuccessful();
				// The saved id list is in the same order as the new order ids.
				Prefs.savePreferenceList("SORTED_ACCOUNT_IDS", listId);
			} finally {
				DataSource.getInstance(context).endTransaction();
			}
			SyncUtils.startAutoSync(context);
			UtilsKt.updateWidget();
		}
	}
	
	public static void updateAccounts(List<com.obvovan.domain.Account> listAccount) {
		synchronized (databaseBlocker) {
			try {
				ArrayList<Integer> listId = new ArrayList<Integer>();
				DataSource.getInstance().beginTransaction();
				DataSourceAccountsCover data = new DataSourceAccountsCover();
				for (com.obvovan.domain.Account movingAccount : listAccount) {

					// Each domain account is mapped back to the stored Account by id through
					// DataSourceAccountsCover, then given its list position as order id, as in the
					// Activity overload. The cast requires getAccountById to return an Account.
					Account account = (Account) data.getAccountById(null, movingAccount.getId());
					account.setOrderId(listAccount.indexOf(movingAccount));
					listId.add(account.getId());
					DataSource.getInstance().updateRecord(account);
				}
				DataSource.getInstance().setTransactionSuccessful();
				Prefs.savePreferenceList("SORTED_ACCOUNT_IDS", listId);
			} finally {
				DataSource.getInstance().endTransaction();
			}
			SyncUtils.startAutoSync(null);
			UtilsKt.updateWidget();
		}
	}
	
	// ACCOUNT SUM
	public static void updateAllAccountsSumToStartBalance(SQLiteDatabase db, Context context) {
		// Delegates with the caller's SQLiteDatabase while holding the lock, so it cannot overlap
		// any locked write in this class.
		synchronized (databaseBlocker) {
			DataSource.updateAllAccountsSumToStartBalance(db, context);
		}
	}
	
	public static void updateAllArrearsSumToStartBalance(SQLiteDatabase db, Context context) {
		// Same pattern as the account version, for arrears.
		synchronized (databaseBlocker) {
			DataSource.updateAllArrearsSumToStartBalance(db, context);
		}
	}
	
	
	// CLOUD SYNC
	public static void updateServerIdAndStatusAfterSyncRs(Context context, String synchAction, long serverId, long oldVersionId, int status) {
		// Passes the sync action, server id, old version id and status to DataSource while holding
		// the lock. It therefore cannot interleave with the status-5 marking done by the sync
		// getters.
		synchronized (databaseBlocker) {
			DataSource.getInstance(context).updateServerIdAndStatusAfterSyncRs(synchAction, serverId, oldVersionId, status);
		}
	}
	
	public static void updateVersionIdAndStatusAfterSyncRs(Context context, String synchAction, Long versionId, Long oldVersionId, int status) {
		// Same pattern, but it hands over the new version id instead of a server id.
		synchronized (databaseBlocker) {
			DataSource.getInstance(context).updateVersionIdAndStatusAfterSyncRs(synchAction, versionId, oldVersionId, status);
		}
	}
	
	public static void clearSyncStatusAndServerIdAndVersion() {
		// Runs under the lock so that resetting sync data cannot happen while a locked transaction
		// here is open.
		synchronized (databaseBlocker) {
			DataSource.getInstance().clearSyncStatusAndServerIdAndVersion();
		}
	}

	public static void clearAppData(Context context) {
		// Runs under the lock so that the wipe cannot start while a locked transaction here is
		// open.
		synchronized (databaseBlocker) {
			DataSource.getInstance(context).clearAppData();
		}
	}

	public static void removeDatabase(Context context) {
		// Same lock as every locked write here, so no locked transaction is still running when the
		// database is removed.
		synchronized (databaseBlocker) {
			DataSource.getInstance(context).removeDatabase();
		}
	}
	
//	SYNC CURRENCY
	public static ArrayList<IItem> getNewCurrencies(Context context) {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			// Reads rows whose sync_server_id is 0, sets them to status 5 through
			// updateSyncStatus, then converts them. The marking happens before conversion, so a
			// conversion that throws leaves the rows already at 5.
			List<SQLiteObject> listNew = dataSource.getAllRecords("table_currency", getConditionForGetNewItems());
			updateSyncStatus(context, listNew, "table_currency");
			return SyncUtils.convertNewCurrencies(context, listNew);
		}
	}
	
	public static ArrayList<IItem> getUpdatedCurrencies(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			// Reads rows that already have a server id and status 4 or 5, marks them 5, then
			// converts them. convertUpdatedCurrencies may throw
			// NotFoundServerIdByObjectIdException.
			List<SQLiteObject> listUpdated = dataSource.getAllRecords("table_currency", getConditionForGetUpdatedItems());
			updateSyncStatus(context, listUpdated, "table_currency");
			return SyncUtils.convertUpdatedCurrencies(context, listUpdated);
		}
	}
	
// 	SYNC CATEGORY
	public static ArrayList<IItem> getNewCategories(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			// Same read, mark, convert sequence as for currencies, on table_category.
			List<SQLiteObject> listNew = dataSource.getAllRecords("table_category", getConditionForGetNewItems());
			updateSyncStatus(context, listNew, "table_category");
			return SyncUtils.convertNewCategories(context, listNew);
		}
	}

	public static ArrayList<IItem> getUpdatedCategories(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			List<SQLiteObject> listUpdated = dataSource.getAllRecords("table_category", getConditionForGetUpdatedItems());
			updateSyncStatus(context, listUpdated, "table_category");
			return SyncUtils.convertUpdatedCategories(context, listUpdated);
		}
	}
	
//	SYNC ACCOUNT
	public static ArrayList<IItem> getNewAccounts(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSourceAccountsCover dataSource = new DataSourceAccountsCover();
			// Accounts are read through DataSourceAccountsCover with flag true. They are marked 5
			// by its own updateSyncStatus, behind the same non-empty check that the shared helper
			// makes.
			List<SQLiteObject> listNew = dataSource.getAllAccounts(getConditionForGetNewItems(), true);
			if(listNew.size() > 0) {
				dataSource.updateSyncStatus(context, listNew, 5);
			}
			return SyncUtils.convertNewAccounts(context, listNew);
		}
	}
	
	public static ArrayList<IItem> getUpdatedAccounts(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSourceAccountsCover dataSource = new DataSourceAccountsCover();
			// Same route as getNewAccounts, but selected with the updated-items condition.
			List<SQLiteObject> listUpdated = dataSource.getAllAccounts(getConditionForGetUpdatedItems(), true);
			if (listUpdated.size() > 0) {
				dataSource.updateSyncStatus(context, listUpdated, 5);
			}
			return SyncUtils.convertUpdatedAccounts(context, listUpdated);
		}
	}

	// SYNC TRANSACTION
	public static ArrayList<IItem> getNewTransactions(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			// Same read, mark, convert sequence, on table_transactions.
			List<SQLiteObject> listNew = dataSource.getAllRecords("table_transactions", getConditionForGetNewItems());
			updateSyncStatus(context, listNew, "table_transactions");
			return SyncUtils.convertNewTransactions(context, listNew);
		}
	}

	public static ArrayList<IItem> getUpdatedTransactions(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			List<SQLiteObject> listUpdated = dataSource.getAllRecords("table_transactions", getConditionForGetUpdatedItems());
			updateSyncStatus(context, listUpdated, "table_transactions");
			return SyncUtils.convertUpdatedTransactions(context, listUpdated);
		}
	}

	// SYNC TRANSFER
	public static ArrayList<IItem> getNewTransfers(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			// Same sequence, on table_transfer.
			List<SQLiteObject> listNew = dataSource.getAllRecords("table_transfer", getConditionForGetNewItems());
			updateSyncStatus(context, listNew, "table_transfer");
			return SyncUtils.convertNewTransfers(context, listNew);
		}
	}

	public static ArrayList<IItem> getUpdatedTransfers(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			List<SQLiteObject> listUpdated = dataSource.getAllRecords("table_transfer", getConditionForGetUpdatedItems());
			updateSyncStatus(context, listUpdated, "table_transfer");
			return SyncUtils.convertUpdatedTransfers(context, listUpdated);
		}
	}

	// SYNC PLANING
	public static ArrayList<IItem> getNewPlanning(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			// Same sequence, on table_planning.
			List<SQLiteObject> listNew = dataSource.getAllRecords("table_planning", getConditionForGetNewItems());
			updateSyncStatus(context, listNew, "table_planning");
			return SyncUtils.convertNewPlanning(context, listNew);
		}
	}

	public static ArrayList<IItem> getUpdatedPlanning(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			List<SQLiteObject> listUpdated = dataSource.getAllRecords("table_planning", getConditionForGetUpdatedItems());
			updateSyncStatus(context, listUpdated, "table_planning");
			return SyncUtils.convertUpdatedPlanning(context, listUpdated);
		}
	}

	// SYNC UPCOMMING
	public static ArrayList<IItem> getNewUpcoming(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			// Upcoming items are stored in table_soonest. They go through the same read, mark,
			// convert sequence.
			List<SQLiteObject> listNew = dataSource.getAllRecords("table_soonest", getConditionForGetNewItems());
			updateSyncStatus(context, listNew, "table_soonest");
			return SyncUtils.convertNewUpcoming(context, listNew);
		}
	}

	public static ArrayList<IItem> getUpdatedUpcoming(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			List<SQLiteObject> listUpdated = dataSource.getAllRecords("table_soonest", getConditionForGetUpdatedItems());
			updateSyncStatus(context, listUpdated, "table_soonest");
			return SyncUtils.convertUpdatedUpcoming(context, listUpdated);
		}
	}

	// SYNC PATTERN
	public static ArrayList<IItem> getNewPatterns(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			// Same sequence, on table_patterns.
			List<SQLiteObject> listNew = dataSource.getAllRecords("table_patterns", getConditionForGetNewItems());
			updateSyncStatus(context, listNew, "table_patterns");
			return SyncUtils.convertNewPatterns(context, listNew);
		}
	}

	public static ArrayList<IItem> getUpdatedPatterns(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			List<SQLiteObject> listUpdated = dataSource.getAllRecords("table_patterns", getConditionForGetUpdatedItems());
			updateSyncStatus(context, listUpdated, "table_patterns");
			return SyncUtils.convertUpdatedPatterns(context, listUpdated);
		}
	}
	
	// SYNC ARREARS
	public static ArrayList<IItem> getNewArrears(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			@SuppressWarnings("static-access")
			DataSourceArrearCover dataSource = new DataSourceArrearCover(DataSource.getInstance());
			// Arrears are read through a DataSourceArrearCover built on the shared DataSource
			// instance, with null as the second argument, then marked through the shared helper
			// using table_arrears.
			List<SQLiteObject> listNew = dataSource.getAllArrears(getConditionForGetNewItems(), null);
			updateSyncStatus(context, listNew, "table_arrears");
			return SyncUtils.convertNewArrears(context, listNew);
		}
	}

	public static ArrayList<IItem> getUpdatedArrears(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			@SuppressWarnings("static-access")
			DataSourceArrearCover dataSource = new DataSourceArrearCover(DataSource.getInstance());
			List<SQLiteObject> listUpdated = dataSource.getAllArrears(getConditionForGetUpdatedItems(), null);
			updateSyncStatus(context, listUpdated, "table_arrears");
			return SyncUtils.convertUpdatedArrears(context, listUpdated);
		}
	}
	
	// SYNC LIMITS
	public static ArrayList<IItem> getNewLimits(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			// Same sequence, on table_limits.
			List<SQLiteObject> listNew = dataSource.getAllRecords("table_limits", getConditionForGetNewItems());
			updateSyncStatus(context, listNew, "table_limits");
			return SyncUtils.convertNewLimits(context, listNew);
		}
	}

	public static ArrayList<IItem> getUpdatedLimits(Context context) throws NotFoundServerIdByObjectIdException {
		synchronized (databaseBlocker) {
			DataSource dataSource = DataSource.getInstance(context);
			List<SQLiteObject> listUpdated = dataSource.getAllRecords("table_limits", getConditionForGetUpdatedItems());
			updateSyncStatus(context, listUpdated, "table_limits");
			return SyncUtils.convertUpdatedLimits(context, listUpdated);
		}
	}

	//	UTILS
	public static void updateSyncStatus(Context context, List<SQLiteObject> list, String tableName) {
		// An empty list skips the DataSource call. Otherwise the listed rows in tableName are
		// given status 5.
		if (list.size() > 0) {
			DataSource dataSource = DataSource.getInstance(context);
			dataSource.updateSyncStatus(tableName, list, 5);
		}
	}

	private static String getConditionForGetNewItems() {
		// New items are rows that have not yet been assigned a server id, which sync_server_id = 0
		// identifies.
		return "sync_server_id = 0";
	}

	private static String getConditionForGetUpdatedItems() {
		// Updated items need a server id plus status 4 or 5, so they never overlap the new-items
		// set. For example, a row with server id 0 is picked as new and set to 5. Once it gets a
		// nonzero server id while still at 5, it matches this condition.
		return "( sync_status = 4 or sync_status = 5 ) and sync_server_id <> 0";
	}
}
