/*
 * Converts the app's SQLite records to and from the sync server's message items, and sends sync
 * messages over HTTP. On the way out, the convertNew* methods build items that carry the local
 * object id, while the convertUpdated* methods look up the server id of each record; both map
 * account, category, currency, transaction and planning references to server ids, so the
 * referenced records must already be known to the server. executeOperation serializes a message
 * with the one shared static JSON marshaler and posts it synchronously. On the way in,
 * createOrUpdateSQLiteObjectByServerObject maps server ids back to local ids and hands each record
 * to DataHelper. The start and stop methods delegate to a SyncRepository obtained from Koin.
 */
package com.prilarix.vers2.ui.sync;

import android.content.Context;

import com.prilarix.vers2.sqlite.DataHelper;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.NotFindObjectIdByServerIdException;
import com.prilarix.vers2.sqlite.NotFoundServerIdByObjectIdException;
import com.prilarix.vers2.sqlite.objects.Arrear;
import com.prilarix.vers2.sqlite.objects.Category;
import com.prilarix.vers2.sqlite.objects.LimitParameter;
import com.prilarix.vers2.sqlite.objects.PatternOperation;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;
import com.prilarix.vers2.sqlite.objects.SoonestOperation;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Prefs;
import com.prilarix.vers2.utils.Utils;
import com.obvovan.DebugLog;
import com.obvovan.data.SynchronizationProcess;
import com.obvovan.domain.SyncRepository;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.melvetia.finance.messages.SendNewItemsRq;
import com.melvetia.finance.messages.SendUpdatedItemsRq;
import com.melvetia.finance.messages.domain.Account;
import com.melvetia.finance.messages.domain.Currency;
import com.melvetia.finance.messages.domain.Debt;
import com.melvetia.finance.messages.domain.IItem;
import com.melvetia.finance.messages.domain.Limit;
import com.melvetia.finance.messages.domain.PlanningOperation;
import com.melvetia.finance.messages.domain.Template;
import com.melvetia.finance.messages.domain.Transaction;
import com.melvetia.finance.messages.domain.Transfer;
import com.melvetia.finance.messages.domain.UpcomingOperation;

import game.marshaler.MarshalException;
import game.marshaler.UnmarshalException;
import game.marshaler.json.v2.JsonEasyMarshaler;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

import retrofit2.Response;

/**
 * Every member is static, so callers never create an instance; the only shared state is the static
 * marshaler and the URL strings fixed when the class loads.
 */
public class SyncUtils {

    private static final int CONNECTION_TIME_OUT = 12000;
    /**
     * Read once from ApiHelper when the class is first loaded, so a later change to the base URL
     * does not reach this constant or the derived request string below it.
     */
    public static final String BASE_URL = ApiHelper.getBaseUrl();
    /**
     * The local variable named request inside executeOperation hides this field; there it holds
     * the JSON body, not this URL.
     */
    public static final String request = BASE_URL + "sync.do";
    /**
     * One instance is shared by every caller in the app, and each method sets its package name
     * again right before use so it resolves message classes under com.melvetia.finance.messages.
     */
    public static final JsonEasyMarshaler marshaler = new JsonEasyMarshaler();
    /**
     * Compared with the serialized size in bytes: a message of 10001 bytes or more goes to the
     * zipped endpoint, while one of exactly 10000 bytes is sent plain.
     */
    public static final int MIN_SIZE_FOR_ZIP = 10000;

    /**
     * Serializes a message object to UTF-8 bytes and decodes them back into a String; the
     * UnsupportedEncodingException is declared only because the charset is named as a string.
     */
    public static String getObjectToString(Object msg) throws MarshalException, UnsupportedEncodingException {

        // The package name is set on the shared instance before serialize so that message types
        // are resolved in the same package that deserialization uses.
        marshaler.setPackageName("com.melvetia.finance.messages");
        byte[] buf = marshaler.serialize(msg);
        return new String(buf, "UTF-8");
    }


    /**
     * Reverse of getObjectToString: turns a JSON string back into a message object through the
     * shared marshaler. A null param fails at getBytes before the marshaler is reached.
     */
    public static Object getStringToObject(String param) throws UnmarshalException {

        marshaler.setPackageName("com.melvetia.finance.messages");
        // getBytes uses the platform default charset, which on Android is UTF-8, so this matches
        // the explicit UTF-8 used when serializing.
        return marshaler.deserialize(param.getBytes());

    }

    /**
     * Sends one message synchronously and returns the deserialized answer. It throws
     * ServerErrorException for any non-2xx status with no body.
     */
    public static Object executeOperation(Object event) throws Throwable {
        marshaler.setPackageName("com.melvetia.finance.messages");
        byte[] buf = null;
        // The byte array is kept so that its length, not the string length, decides zipping;
        // multibyte characters count more than once, so 4000 two-byte letters alone already make
        // 8000 bytes.
        buf = marshaler.serialize(event);

        String request = new String(buf, "UTF-8");
        // The same request string is sent in both branches; only the endpoint method chosen from
        // ApiMethods differs.
        boolean isZipped = buf.length > MIN_SIZE_FOR_ZIP;

        // The full request is written to the debug log before sending, so large batches produce
        // long log lines.
        DebugLog.d("New REQUEST:", request);

        // execute() on the Retrofit call blocks the calling thread until the response or an I/O
        // error arrives; on Android this network call must therefore run off the main thread, and
        // an I/O failure propagates as the declared Throwable.
        ApiHelper instance = ApiHelper.getInstance();
        ApiMethods apiService = instance.getService();
        Response<String> response;
        if (isZipped)
            response = apiService.syncDoZipped(request).execute();
        else
            response = apiService.syncDo(request).execute();

        // Retrofit fills body() only for successful responses, so for any non-2xx status answer is
        // null and the check further down ends in ServerErrorException.
        String answer = response.body();

        // Any code other than exactly 200 is reported, including other 2xx codes such as 204; the
        // breadcrumbs are written before a possible exception so crash reports show which message
        // failed.
        if (response.code() != 200) {
            if (event instanceof SendNewItemsRq) {
                SendNewItemsRq rq = (SendNewItemsRq) event;
                IItem[] items = rq.getItems();
                // Only the first item of the batch is described, and an empty item array skips
                // this log line while the general status line below is still written.
                if (items.length > 0) {
                    FirebaseCrashlytics.getInstance().log("Error for item type: " + items[0].getItemType()
                            + ", class: " + items[0].getClass().getName());
                }
            } else if (event instanceof SendUpdatedItemsRq) {
                SendUpdatedItemsRq rq = (SendUpdatedItemsRq) event;
                IItem[] items = rq.getItems();
                if (items.length > 0) {
                    FirebaseCrashlytics.getInstance().log("Error for item type: " + items[0].getItemType()
                            + ", class: " + items[0].getClass().getName());
                }
            }

            // Records the message class name with the HTTP code, for example a SendUpdatedItemsRq
            // rejected with 500.
            FirebaseCrashlytics.getInstance().log(event.getClass().getName() + " response code = " + response.code());
        }

        // Any non-2xx status with no body raises ServerErrorException. Successful statuses go on
        // to the log line and to deserialize(answer).
        if (answer == null) {
            if (!response.isSuccessful())
                throw new ServerErrorException(response.code());
        }

        // When the body is null the log shows the request instead, so a failed exchange can still
        // be traced from the debug output.
        DebugLog.d("New RESPONSE:", answer != null ? answer : "null for request: " + request);

        // The answer is parsed with the same shared marshaler and package name used for the
        // request; the caller casts the returned Object to the expected response type.
        return marshaler.deserialize(answer);
    }

    /**
     * Counts the local rows that still have to be sent, summed over the ten synced tables, using
     * one where clause for all of them.
     */
    public static int getCountNeedForSend()
    {
        int res = 0;
        // The application instance is used as the context, so this method can be called without a
        // caller-supplied Context.
        MyApplication ni = MyApplication.getInstance();
        DataSource ds = DataSource.getInstance(ni);
        DataSourceAccountsCover dsAc = new DataSourceAccountsCover();

        // In SQL, and binds tighter than or, so this reads as sync_server_id = 0 or (sync_status =
        // 4 and sync_server_id <> 0). Example: a row with server id 0 is counted whatever its
        // status, a row with server id 15 and status 4 is counted, and a row with server id 15 and
        // status 1 is not.
        String where = "sync_server_id = 0 or sync_status = 4 and sync_server_id <> 0";

        res += ds.getCountRow("table_currency", where);     //Число валют
        res += ds.getCountRow("table_category", where);     //Число категорий
        // Accounts go through DataSourceAccountsCover with the same clause instead of
        // DataSource.getCountRow, so their table is resolved there rather than named here.
        res += dsAc.getAccountCountRow(ni, where);          //Число счетов
        res += ds.getCountRow("table_transactions", where); //Число транзакций
        res += ds.getCountRow("table_transfer", where);     //Число переводов
        res += ds.getCountRow("table_planning", where);     //Число планируемых операций
        res += ds.getCountRow("table_soonest", where);      //Число предстоящих будущих операций
        res += ds.getCountRow("table_arrears", where);      //Число долгов
        res += ds.getCountRow("table_limits", where);       //Число лимитов
        res += ds.getCountRow("table_patterns", where);     //Число шаблонов операций

        // The total is a row count; child categories that convertNewCategories skips in a batch
        // are still counted here.
        return res;
    }


    /**
     * Builds server Currency items for records not yet on the server, using the local object id as
     * the item id. The context is not used, isDefault is always sent as false, and every element
     * must be a local Currency or the cast throws ClassCastException; an empty list gives an empty
     * result.
     */
    public static ArrayList<IItem> convertNewCurrencies(Context context, List<SQLiteObject> dbObj){
        ArrayList<IItem> result = new ArrayList<>();
        for(SQLiteObject obj : dbObj){
            Currency item = new Currency();
            item.setId(obj.getObjectId());
            item.setIsDefault(false);
            item.setName(((com.prilarix.vers2.sqlite.objects.Currency) obj).getName());
            item.setPoint(((com.prilarix.vers2.sqlite.objects.Currency) obj).getPoint());
            item.setShortName(((com.prilarix.vers2.sqlite.objects.Currency) obj).getShortName());
            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Currency) obj).getAvailable());
            result.add(item);
        }
        return result;
    }


    /**
     * Like convertNewCurrencies but the item id is the server id stored for the record; if any
     * record has no server id, NotFoundServerIdByObjectIdException stops the loop and no list is
     * returned.
     */
    public static ArrayList<IItem> convertUpdatedCurrencies(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for(SQLiteObject obj : dbObj){
            Currency item = new Currency();
            // The DataSource singleton is fetched on each pass; the lookup reads the server id
            // from table_currency by local object id.
            DataSource ds = DataSource.getInstance(context);
            item.setId(ds.getServerIdByObjectId("table_currency",
                    ((com.prilarix.vers2.sqlite.objects.Currency) obj).getObjectId()));
            item.setIsDefault(false);
            item.setName(((com.prilarix.vers2.sqlite.objects.Currency) obj).getName());
            item.setPoint(((com.prilarix.vers2.sqlite.objects.Currency) obj).getPoint());
            item.setShortName(((com.prilarix.vers2.sqlite.objects.Currency) obj).getShortName());
            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Currency) obj).getAvailable());

            result.add(item);

        }
        return result;
    }

    /**
     * Builds Category items for new records, leaving out children whose parent is in the same
     * list, and maps each sent parent id to its server id.
     */
    public static ArrayList<IItem> convertNewCategories(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for(int i=0; i<dbObj.size(); i++){
            Category cat = (Category) dbObj.get(i);
            // skip children whose parent is sent in the same batch
            if(cat.getParentId()>0) {
                boolean isParentExist = false;
                for (int j = 0; j < dbObj.size(); j++) {
                    if (dbObj.get(j).getObjectId() == cat.getParentId()) {
                        isParentExist = true;
                        break;
                    }
                }
                if(isParentExist) continue;
            }
            com.melvetia.finance.messages.domain.Category item = new com.melvetia.finance.messages.domain.Category();
            item.setId(cat.getObjectId());
            item.setName(cat.getName());
            item.setAvailable(cat.getAvailable());
            item.setOrderId(cat.getOrderId());
            item.setType(cat.getType());

            // A parent id of 0 or less means a top-level category and is sent as 0; otherwise the
            // parent must already have a server id or the whole conversion throws.
            item.setParentId(cat.getParentId() > 0 ? DataSource.getInstance(context)
                    .getServerIdByObjectId("table_category", cat.getParentId()) : 0L);

            result.add(item);

        }
        return result;
    }


    /**
     * Same skipping and parent mapping as convertNewCategories, but the item id is the server id
     * looked up from table_category.
     */
    public static ArrayList<IItem> convertUpdatedCategories(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for(int i=0; i<dbObj.size(); i++) {
            Category cat = (Category) dbObj.get(i);
            // skip children whose parent is sent in the same batch
            if (cat.getParentId() > 0) {
                boolean isParentExist = false;
                for (int j = 0; j < dbObj.size(); j++) {
                    if (dbObj.get(j).getObjectId() == cat.getParentId()) {
                        isParentExist = true;
                        break;
                    }
                }
                if(isParentExist) continue;
            }
            com.melvetia.finance.messages.domain.Category item = new com.melvetia.finance.messages.domain.Category();
            // The server id is found from cat.getId(), while the skip check above compares
            // getObjectId() values.
            item.setId(DataSource.getInstance(context).getServerIdByObjectId("table_category",
                    ((com.prilarix.vers2.sqlite.objects.Category) cat).getId()));
            item.setName(((Category)cat).getName());
            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Category) cat).getAvailable());
            item.setOrderId(((com.prilarix.vers2.sqlite.objects.Category) cat).getOrderId());
            item.setType(((com.prilarix.vers2.sqlite.objects.Category) cat).getType());

            item.setParentId(cat.getParentId() > 0 ? DataSource.getInstance(context)
                    .getServerIdByObjectId("table_category", cat.getParentId()) : 0L);

            result.add(item);

        }
        return result;
    }


    /**
     * Builds Account items for new records with the local object id as item id, isDefault 0, and
     * the currency mapped to its server id.
     */
    public static ArrayList<IItem> convertNewAccounts(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Account item = new Account();
            item.setId(obj.getObjectId());
            item.setIsDefault(0);
            item.setName(((com.prilarix.vers2.sqlite.objects.Account) obj).getName());
            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Account) obj).getActive());
            // The stored icon is an index into Utils.accounts_icon_names and the name at that
            // index is sent; an index outside the array throws ArrayIndexOutOfBoundsException.
            // Incoming items turn the name back into an index with Utils.getIconByName.
            item.setIcon(Utils.accounts_icon_names[((com.prilarix.vers2.sqlite.objects.Account) obj).getIcon()]);
            // The account's currency must already have a server id, so currencies have to be
            // synced before accounts.
            item.setCurrencyId(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_currency", ((com.prilarix.vers2.sqlite.objects.Account) obj).getCurrencyId()));
            // The start balance is sent as text from String.valueOf(double), so 150 becomes
            // "150.0"; incoming items parse it back with Double.parseDouble.
            item.setBalance(String.valueOf(((com.prilarix.vers2.sqlite.objects.Account) obj).getStartBalance()));

            result.add(item);
            }
        return result;
    }



    /**
     * Same fields as convertNewAccounts, but the item id comes from
     * DataSourceAccountsCover.getServerIdByAccountId, the account-specific lookup also used for
     * account references elsewhere in this file.
     */
    public static ArrayList<IItem> convertUpdatedAccounts(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Account item = new Account();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            item.setId(dsAc.getServerIdByAccountId(context, ((com.prilarix.vers2.sqlite.objects.Account) obj).getObjectId()));
            item.setIsDefault(0);
            item.setName(((com.prilarix.vers2.sqlite.objects.Account) obj).getName());
            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Account) obj).getActive());
            item.setIcon(Utils.accounts_icon_names[((com.prilarix.vers2.sqlite.objects.Account) obj).getIcon()]);
            item.setCurrencyId(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_currency", ((com.prilarix.vers2.sqlite.objects.Account) obj).getCurrencyId()));
            item.setBalance(String.valueOf(((com.prilarix.vers2.sqlite.objects.Account) obj).getStartBalance()));

            result.add(item);
        }
        return result;
    }


    /**
     * Builds Transaction items for new records: the account goes through the account lookup, the
     * category through table_category, and the item id is the local object id.
     */
    public static ArrayList<IItem> convertNewTransactions(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Transaction item = new Transaction();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            // A new DataSourceAccountsCover is made for every record; its account lookup throws if
            // the account has no server id yet.
            item.setAccountId(dsAc.getServerIdByAccountId(context, ((com.prilarix.vers2.sqlite.objects.Transaction) obj).getAccountId()));
            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getAvailable());
            item.setCategoryId(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_category", ((com.prilarix.vers2.sqlite.objects.Transaction) obj).getCategoryId()));
            item.setDate(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getDate());
            String desc = ((com.prilarix.vers2.sqlite.objects.Transaction) obj).getDescription();
            // A missing description is sent as an empty string so the item always carries a text
            // value.
            if(desc == null) desc = "";
            item.setDescription(desc);
            item.setId(obj.getObjectId());
            item.setName(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getName());
            item.setSource(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getSource());
            item.setSum(String.valueOf(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getSum()));
            item.setType(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getType());

            result.add(item);
        }
        return result;
    }

    /**
     * Same mapping as convertNewTransactions, with the item id taken from the server id stored in
     * table_transactions for the record's getId().
     */
    public static ArrayList<IItem> convertUpdatedTransactions(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Transaction item = new Transaction();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            item.setAccountId(dsAc.getServerIdByAccountId(context, ((com.prilarix.vers2.sqlite.objects.Transaction) obj).getAccountId()));
            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getAvailable());
            item.setCategoryId(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_category", ((com.prilarix.vers2.sqlite.objects.Transaction) obj).getCategoryId()));
            item.setDate(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getDate());
            item.setDescription(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getDescription());
            item.setId(DataSource.getInstance(context).getServerIdByObjectId("table_transactions",
                    ((com.prilarix.vers2.sqlite.objects.Transaction) obj).getId()));
            item.setName(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getName());
            item.setSource(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getSource());
            item.setSum(String.valueOf(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getSum()));
            item.setType(((com.prilarix.vers2.sqlite.objects.Transaction) obj).getType());

            result.add(item);
        }
        return result;
    }

    /**
     * Builds Transfer items for new records; both linked transactions are referenced by server id,
     * so they must already be on the server, otherwise NotFoundServerIdByObjectIdException ends
     * the conversion.
     */
    public static ArrayList<IItem> convertNewTransfers(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Transfer item = new Transfer();
            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Transfer) obj).getAvailable());
            item.setFromTransaction(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_transactions",
                            ((com.prilarix.vers2.sqlite.objects.Transfer) obj).getTransactionIdFrom()));
            item.setToTransaction(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_transactions",
                            ((com.prilarix.vers2.sqlite.objects.Transfer) obj).getTransactionIdTo()));
            item.setName(((com.prilarix.vers2.sqlite.objects.Transfer) obj).getName());
            // The transfer itself is identified by its local object id because it has no server id
            // yet.
            item.setId(obj.getObjectId());

            result.add(item);
        }
        return result;
    }

    /**
     * Same as convertNewTransfers, with the transfer's own id replaced by the server id stored in
     * table_transfer.
     */
    public static ArrayList<IItem> convertUpdatedTransfers(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Transfer item = new Transfer();
            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Transfer) obj).getAvailable());
            item.setFromTransaction(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_transactions",
                            ((com.prilarix.vers2.sqlite.objects.Transfer) obj).getTransactionIdFrom()));
            item.setToTransaction(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_transactions",
                            ((com.prilarix.vers2.sqlite.objects.Transfer) obj).getTransactionIdTo()));
            item.setName(((com.prilarix.vers2.sqlite.objects.Transfer) obj).getName());
            item.setId(DataSource.getInstance(context).getServerIdByObjectId("table_transfer",
                    ((com.prilarix.vers2.sqlite.objects.Transfer) obj).getId()));

            result.add(item);
        }
        return result;
    }


    /**
     * Builds PlanningOperation items for new records, mapping the main account, the optional
     * target account and the category to server ids; the item id is the local getId().
     */
    public static ArrayList<IItem> convertNewPlanning(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            PlanningOperation item = new PlanningOperation();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            item.setAccountId(dsAc.getServerIdByAccountId(context, ((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getAccountId()));
            // A second account id of 0 means the operation has no target account, so null is sent
            // instead of looking one up; incoming items reverse this by storing 0 for a null
            // target.
            if(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getAccountId2() == 0)
                item.setTargetAccountId(null);
            else
                item.setTargetAccountId(dsAc.getServerIdByAccountId(context, ((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getAccountId2()));

            item.setAvailable(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getAvailable());
            item.setCategoryId(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_category", ((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getCategoryId()));
            item.setDate(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getDate());
            item.setDescription(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getDescription());
            item.setId(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getId());
            item.setName(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getName());
            // The repeat rule is passed through unchanged as stored locally.
            item.setRule(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getRepeatRule());
            item.setSource(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getSource());
            item.setSum(String.valueOf(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getSum()));
            // The second sum is always sent, so an operation without one sends "0.0".
            item.setTargetSum(String.valueOf(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getSum2()));
            item.setType(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getType());

            result.add(item);
        }
        return result;
    }


    /**
     * Same as convertNewPlanning, except the item id is the server id stored in table_planning for
     * the record.
     */
    public static ArrayList<IItem> convertUpdatedPlanning(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            PlanningOperation item = new PlanningOperation();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            item.setAccountId(dsAc.getServerIdByAccountId(context, ((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getAccountId()));
            if(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getAccountId2() == 0)
                item.setTargetAccountId(null);
            else
                item.setTargetAccountId(dsAc.getServerIdByAccountId(context, ((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getAccountId2()));

            item.setAvailable(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getAvailable());
            item.setCategoryId(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_category", ((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getCategoryId()));
            item.setDate(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getDate());
            item.setDescription(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getDescription());
            item.setId(DataSource.getInstance(context).getServerIdByObjectId("table_planning",
                    ((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getId()));
            item.setName(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getName());
            item.setRule(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getRepeatRule());
            item.setSource(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getSource());
            item.setSum(String.valueOf(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getSum()));
            item.setTargetSum(String.valueOf(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getSum2()));
            item.setType(((com.prilarix.vers2.sqlite.objects.PlanningOperation) obj).getType());

            result.add(item);
        }
        return result;
    }


    /**
     * Builds Template items for new pattern records with the same account, target account and
     * category mapping as planning operations, but without date or repeat rule; the item id is the
     * local getId().
     */
    public static ArrayList<IItem> convertNewPatterns(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Template item = new Template();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            item.setAccountId(dsAc.getServerIdByAccountId(context, ((PatternOperation) obj).getAccountId()));
            // A target account of 0 is sent as null; any other value must have a server id.
            if(((PatternOperation) obj).getAccountId2() == 0)
                item.setTargetAccountId(null);
            else
                item.setTargetAccountId(dsAc.getServerIdByAccountId(context, ((PatternOperation) obj).getAccountId2()));

            item.setAvailable(((PatternOperation) obj).getAvailable());
            item.setCategoryId(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_category", ((PatternOperation) obj).getCategoryId()));
            item.setDescription(((PatternOperation) obj).getDescription());
            item.setId(((PatternOperation) obj).getId());
            item.setName(((PatternOperation) obj).getName());
            item.setSource(((PatternOperation) obj).getSource());
            item.setSum(String.valueOf(((PatternOperation) obj).getSum()));
            item.setTargetSum(String.valueOf(((PatternOperation) obj).getSum2()));
            item.setType(((PatternOperation) obj).getType());

            result.add(item);
        }
        return result;
    }


    /**
     * Same as convertNewPatterns, with the item id replaced by the server id stored in
     * table_patterns.
     */
    public static ArrayList<IItem> convertUpdatedPatterns(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Template item = new Template();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            item.setAccountId(dsAc.getServerIdByAccountId(context, ((PatternOperation) obj).getAccountId()));
            if(((PatternOperation) obj).getAccountId2() == 0)
                item.setTargetAccountId(null);
            else
                item.setTargetAccountId(dsAc.getServerIdByAccountId(context, ((PatternOperation) obj).getAccountId2()));

            item.setAvailable(((PatternOperation) obj).getAvailable());
            item.setCategoryId(DataSource.getInstance(context)
                    .getServerIdByObjectId("table_category", ((PatternOperation) obj).getCategoryId()));
            item.setDescription(((PatternOperation) obj).getDescription());
            item.setId(DataSource.getInstance(context).getServerIdByObjectId("table_patterns",
                    ((PatternOperation) obj).getId()));
            item.setName(((PatternOperation) obj).getName());
            item.setSource(((PatternOperation) obj).getSource());
            item.setSum(String.valueOf(((PatternOperation) obj).getSum()));
            item.setTargetSum(String.valueOf(((PatternOperation) obj).getSum2()));
            item.setType(((PatternOperation) obj).getType());

            result.add(item);
        }
        return result;
    }

    /**
     * Builds UpcomingOperation items for new records; the modification date is sent as the event
     * date and the owning planning operation is referenced by its server id, so it must be synced
     * first.
     */
    public static ArrayList<IItem> convertNewUpcoming(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            UpcomingOperation item = new UpcomingOperation();
            item.setDate(((SoonestOperation) obj).getDate());
            item.setEventDate(((SoonestOperation) obj).getDateModified());
            // The local getId() is the item id because the record has no server id yet.
            item.setId(((SoonestOperation) obj).getId());
            item.setPlanningId(DataSource.getInstance(context).getServerIdByObjectId("table_planning",
                    ((SoonestOperation) obj).getPlanningId()));

            item.setStatus(((SoonestOperation) obj).getStatus());

            result.add(item);
        }
        return result;
    }

    /**
     * Same as convertNewUpcoming, with the item id replaced by the server id stored in
     * table_soonest.
     */
    public static ArrayList<IItem> convertUpdatedUpcoming(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            UpcomingOperation item = new UpcomingOperation();
            item.setDate(((SoonestOperation) obj).getDate());
            item.setEventDate(((SoonestOperation) obj).getDateModified());
            item.setId(DataSource.getInstance(context).getServerIdByObjectId("table_soonest",
                    ((SoonestOperation) obj).getId()));
            item.setPlanningId(DataSource.getInstance(context).getServerIdByObjectId("table_planning",
                    ((SoonestOperation) obj).getPlanningId()));

            item.setStatus(((SoonestOperation) obj).getStatus());

            result.add(item);
        }
        return result;
    }


    /**
     * Builds Debt items for new arrear records, mapping the account to its server id and using the
     * local getId() as item id.
     */
    public static ArrayList<IItem> convertNewArrears(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Debt item = new Debt();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            item.setAccountId(dsAc.getServerIdByAccountId(context, ((Arrear) obj).getAccountId()));
            item.setAvailable(((Arrear) obj).getAvailable());
            item.setDate(((Arrear) obj).getDate());
            item.setDescription(((Arrear) obj).getDescription());
            item.setId(((Arrear) obj).getId());
            item.setName(((Arrear) obj).getName());
            // The linked transaction ids come from DataSource using the local arrear id and are
            // passed on as returned, without a server-id lookup here.
            item.setTransactions(DataSource.getInstance(context).getTransactionIdsRelationArrear(((Arrear) obj).getId()));

            result.add(item);
            }
        return result;
    }


    /**
     * Same as convertNewArrears, with the debt's id replaced by the server id stored in
     * table_arrears; the transaction list is still fetched with the local id.
     */
    public static ArrayList<IItem> convertUpdatedArrears(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Debt item = new Debt();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            item.setAccountId(dsAc.getServerIdByAccountId(context, ((Arrear) obj).getAccountId()));
            item.setAvailable(((Arrear) obj).getAvailable());
            item.setDate(((Arrear) obj).getDate());
            item.setDescription(((Arrear) obj).getDescription());
            item.setId(DataSource.getInstance(context).getServerIdByObjectId("table_arrears",
                    ((Arrear) obj).getId()));
            item.setName(((Arrear) obj).getName());
            item.setTransactions(DataSource.getInstance(context).getTransactionIdsRelationArrear(((Arrear) obj).getId()));

            result.add(item);
        }
        return result;
    }


    /**
     * Builds Limit items for new records: copies the plain fields, then converts each limit
     * parameter, turning account, category and currency values into server ids.
     */
    public static ArrayList<IItem> convertNewLimits(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Limit item = new Limit();

            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Limit) obj).getAvailable());
            String desc = ((com.prilarix.vers2.sqlite.objects.Limit) obj).getDescription();
            // A null description is sent as an empty string.
            if(desc == null) desc = "";
            item.setDescription(desc);
            item.setId(obj.getObjectId());
            item.setName(((com.prilarix.vers2.sqlite.objects.Limit) obj).getName());

            // Example: parameters (3, 5), (5, 12) and (1, 2) become the account server id for
            // account 5, the category server id for category 12, and the value 2 unchanged, in
            // that order.
            List<com.prilarix.vers2.sqlite.objects.LimitParameter> limitParameters =
                    ((com.prilarix.vers2.sqlite.objects.Limit) obj).getLimitParameters();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            ArrayList<com.melvetia.finance.messages.domain.LimitParameter> tempResultAr = new ArrayList<>();
            for(com.prilarix.vers2.sqlite.objects.LimitParameter limitParameter : limitParameters) {
                com.melvetia.finance.messages.domain.LimitParameter temp =
                        new com.melvetia.finance.messages.domain.LimitParameter();

                temp.setType(limitParameter.type);
                // 3 - account, 5 - category, 4 - currency; other values are sent as is
                if(3 == limitParameter.type)
                    temp.setValue(dsAc.getServerIdByAccountId(context, limitParameter.value));
                else if(5 == limitParameter.type)
                    temp.setValue(DataSource.getInstance(context)
                            .getServerIdByObjectId("table_category", limitParameter.value));
                else if(4 == limitParameter.type)
                    temp.setValue(DataSource.getInstance(context)
                            .getServerIdByObjectId("table_currency", limitParameter.value));
                else
                    temp.setValue(limitParameter.value);

                tempResultAr.add(temp);
            }
            // The list is copied into an array of exactly its size, so parameter order matches the
            // local order.
            item.setParameters(tempResultAr.toArray(new com.melvetia.finance.messages.domain.LimitParameter[tempResultAr.size()]));
            item.setSum(String.valueOf(((com.prilarix.vers2.sqlite.objects.Limit) obj).getSum()));
            // The limit type is sent as its integer form; incoming items set it back with
            // setTypeLimit.
            item.setType(((com.prilarix.vers2.sqlite.objects.Limit) obj).getTypeLimitInt());

            result.add(item);
        }
        return result;
    }


    /**
     * Same parameter conversion as convertNewLimits, with the limit's id replaced by the server id
     * stored in table_limits.
     */
    public static ArrayList<IItem> convertUpdatedLimits(Context context, List<SQLiteObject> dbObj)
            throws NotFoundServerIdByObjectIdException {
        ArrayList<IItem> result = new ArrayList<>();
        for (SQLiteObject obj : dbObj) {
            Limit item = new Limit();

            item.setAvailable(((com.prilarix.vers2.sqlite.objects.Limit) obj).getAvailable());
            item.setDescription(((com.prilarix.vers2.sqlite.objects.Limit) obj).getDescription());
            item.setId(DataSource.getInstance(context).getServerIdByObjectId("table_limits",
                    ((com.prilarix.vers2.sqlite.objects.Limit) obj).getId()));
            item.setName(((com.prilarix.vers2.sqlite.objects.Limit) obj).getName());

            List<com.prilarix.vers2.sqlite.objects.LimitParameter> limitParameters =
                    ((com.prilarix.vers2.sqlite.objects.Limit) obj).getLimitParameters();
            DataSourceAccountsCover dsAc = new DataSourceAccountsCover();
            ArrayList<com.melvetia.finance.messages.domain.LimitParameter> tempResultAr = new ArrayList<>();
            for(com.prilarix.vers2.sqlite.objects.LimitParameter limitParameter : limitParameters) {
                com.melvetia.finance.messages.domain.LimitParameter temp =
                        new com.melvetia.finance.messages.domain.LimitParameter();

                temp.setType(limitParameter.type);
                // 3 - account, 5 - category, 4 - currency; other values are sent as is
                if(3 == limitParameter.type)
                    temp.setValue(dsAc.getServerIdByAccountId(context, limitParameter.value));
                else if(5 == limitParameter.type)
                    temp.setValue(DataSource.getInstance(context)
                            .getServerIdByObjectId("table_category", limitParameter.value));
                else if(4 == limitParameter.type)
                    temp.setValue(DataSource.getInstance(context)
                            .getServerIdByObjectId("table_currency", limitParameter.value));
                else
                    temp.setValue(limitParameter.value);

                tempResultAr.add(temp);
            }
            item.setParameters(tempResultAr.toArray(new com.melvetia.finance.messages.domain.LimitParameter[tempResultAr.size()]));
            item.setSum(String.valueOf(((com.prilarix.vers2.sqlite.objects.Limit) obj).getSum()));
            item.setType(((com.prilarix.vers2.sqlite.objects.Limit) obj).getTypeLimitInt());

            result.add(item);
        }
        return result;
    }

    /**
     * Applies one server item to the local database: picks the branch by item class, builds the
     * matching local record, finds its local id from the server id when one exists, maps
     * referenced server ids back to local ids and passes the record to DataHelper. An item of any
     * other class is ignored.
     */
    public static void createOrUpdateSQLiteObjectByServerObject(IItem item, Context context)
            throws NotFindObjectIdByServerIdException {
        // One account helper serves every branch; only the account-related branches use it.
        DataSourceAccountsCover dsAc = new DataSourceAccountsCover();

        // -1 marks "no local record found" and is reset before each lookup so a branch never
        // reuses a previous value.
        long result = -1;

        if(item instanceof Currency) {
            com.prilarix.vers2.sqlite.objects.Currency itemSql = new com.prilarix.vers2.sqlite.objects.Currency();
            itemSql.setAvailable(((Currency) item).getAvailable());
            itemSql.setName(((Currency) item).getName());
            itemSql.setPoint(((Currency) item).getPoint());
            itemSql.setShortName(((Currency) item).getShortName());
            result = -1;
            // A failed lookup is swallowed, so an item not yet known locally keeps its default id
            // and reaches DataHelper as a record without a local id.
            try {
                result = DataSource.getInstance(context).getObjectIdByServerId("table_currency", ((Currency) item).getId());
            }catch (Exception ex){}
            if(result != -1)
                itemSql.setId((int)result);

            // Every branch hands DataHelper the server version, the constant 3 and the server id
            // together with the built record.
            DataHelper.createOrUpdateRecordFromCloud(context, itemSql,
                    ((Currency) item).getVersion(), 3, ((Currency) item).getId());
        }
        else if(item instanceof com.melvetia.finance.messages.domain.Category) {
            Category itemSql = new Category();
            itemSql.setAvailable(((com.melvetia.finance.messages.domain.Category) item).getAvailable());
            itemSql.setName(((com.melvetia.finance.messages.domain.Category) item).getName());
            itemSql.setOrderId(((com.melvetia.finance.messages.domain.Category) item).getOrderId());
            // The parent lookup is not wrapped in try, so a child whose parent category is not
            // stored locally yet makes the whole call throw NotFindObjectIdByServerIdException; a
            // parent id of 0 leaves the local parent field at its default.
            if(((com.melvetia.finance.messages.domain.Category) item).getParentId()>0)
                itemSql.setParentId((int) DataSource.getInstance(context).getObjectIdByServerId("table_category",
                        ((com.melvetia.finance.messages.domain.Category) item).getParentId()));
            result = -1;
            try {
                result = DataSource.getInstance(context).getObjectIdByServerId("table_category", ((com.melvetia.finance.messages.domain.Category) item).getId());
            }catch (Exception ex){}
            if(result != -1)
                itemSql.setId((int)result);
            itemSql.setType(((com.melvetia.finance.messages.domain.Category) item).getType());

            DataHelper.createOrUpdateRecordFromCloud(context, itemSql,
                    ((com.melvetia.finance.messages.domain.Category) item).getVersion(), 3,
                    ((com.melvetia.finance.messages.domain.Category) item).getId());
        }
        else if(item instanceof Account) {
            com.prilarix.vers2.sqlite.objects.Account itemSql = new com.prilarix.vers2.sqlite.objects.Account();
            itemSql.setActive(((Account) item).getAvailable());
            // The balance text is parsed as a double, so "150.0" becomes 150.0; a null or
            // non-numeric balance throws.
            itemSql.setStartBalance(Double.parseDouble(((Account) item).getBalance()));
            // The currency must already be stored locally, so currency items have to be applied
            // before accounts.
            itemSql.setCurrencyId((int) DataSource.getInstance(context).getObjectIdByServerId("table_currency",
                    ((Account)item).getCurrencyId()));
            // Turns the icon name sent by the server back into the local icon index.
            itemSql.setIcon(Utils.getIconByName(((Account) item).getIcon()));
            itemSql.setIsDefault(0);
            itemSql.setName(((Account) item).getName());
            result = -1;
            try {
                result = dsAc.getAccountIdByServerId(context, ((Account) item).getId());
            }catch (Exception ex){}
            if(result != -1)
                itemSql.setId((int)result);

            DataHelper.createOrUpdateRecordFromCloud(context, itemSql,
                    ((Account) item).getVersion(), 3, ((Account)item).getId());
        }
        else if(item instanceof Transaction) {
            com.prilarix.vers2.sqlite.objects.Transaction itemSql = new com.prilarix.vers2.sqlite.objects.Transaction();

            // The account lookup is not guarded, so the transaction's account must already exist
            // locally.
            itemSql.setAccountId((int) dsAc.getAccountIdByServerId(context, ((Transaction) item).getAccountId()));
            itemSql.setAvailable(((Transaction) item).getAvailable());
            // Example: category -1 is stored as -1, source 2 with category 0 is also stored as -1,
            // and source 0 with category 0 goes on to the lookup of server id 0 in table_category.
            if((((Transaction) item).getCategoryId()) == -1l
                    || (((Transaction) item).getSource() != 0 && ((Transaction) item).getCategoryId() == 0))
                itemSql.setCategoryId(-1);
            else
                itemSql.setCategoryId((int) (DataSource.getInstance(context).getObjectIdByServerId("table_category",
                    ((Transaction) item).getCategoryId())));
            itemSql.setDate(((Transaction) item).getDate());
            itemSql.setDescription(((Transaction) item).getDescription());
            result = -1;
            try {
                result = DataSource.getInstance(context).getObjectIdByServerId("table_transactions", ((Transaction) item).getId());
            }catch (Exception ex){}
            if(result != -1)
                itemSql.setId(result);
            itemSql.setName(((Transaction) item).getName());
            itemSql.setSource(((Transaction) item).getSource());
            // The sum text is parsed as a double and throws on null or non-numeric text.
            itemSql.setSum(Double.parseDouble(((Transaction) item).getSum()));
            itemSql.setType(((Transaction) item).getType());

            DataHelper.createOrUpdateRecordFromCloud(context, itemSql,
                    ((Transaction) item).getVersion(), 3, ((Transaction)item).getId());
        }
        else if(item instanceof Transfer) {
            com.prilarix.vers2.sqlite.objects.Transfer itemSql = new com.prilarix.vers2.sqlite.objects.Transfer();
            result = -1;
            try {
                result = DataSource.getInstance(context).getObjectIdByServerId("table_transfer", ((Transfer) item).getId());
            }catch (Exception ex){}
            if(result != -1)
                itemSql.setId((int)result);
            itemSql.setName(((Transfer) item).getName());
            // Both transactions must already be stored locally, so transfers have to be applied
            // after the transactions they join.
            itemSql.setTransactionIdFrom(
                    DataSource.getInstance(context).getObjectIdByServerId("table_transactions",
                            ((Transfer) item).getFromTransaction()));
            itemSql.setTransactionIdTo(
                    DataSource.getInstance(context).getObjectIdByServerId("table_transactions",
                            ((Transfer) item).getToTransaction()));
            itemSql.setAvailable(((Transfer) item).getAvailable());

            DataHelper.createOrUpdateRecordFromCloud(context, itemSql,
                    ((Transfer) item).getVersion(), 3, ((Transfer)item).getId());
        }
        else if(item instanceof PlanningOperation) {
            com.prilarix.vers2.sqlite.objects.PlanningOperation itemSql = new com.prilarix.vers2.sqlite.objects.PlanningOperation();
            result = -1;
            try {
                result = DataSource.getInstance(context).getObjectIdByServerId("table_planning", ((PlanningOperation) item).getId());
            }catch (Exception ex){}
            if(result != -1)
                itemSql.setId((int)result);
            itemSql.setAccountId((int) dsAc.getAccountIdByServerId(context, ((PlanningOperation) item).getAccountId()));

            // A null target account is stored as 0, matching the outgoing rule that 0 means no
            // target.
            if(((PlanningOperation) item).getTargetAccountId() == null)
                itemSql.setAccountId2(0);
            else
                itemSql.setAccountId2((int) dsAc.getAccountIdByServerId(context, ((PlanningOperation) item).getTargetAccountId()));

            itemSql.setAvailable(((PlanningOperation) item).getAvailable());
            // Same category rule as for transactions: -1, or a non-zero source with category 0, is
            // stored as -1 without a lookup.
            if((((PlanningOperation) item).getCategoryId()) == -1l
                    || (((PlanningOperation) item).getSource() != 0 && ((PlanningOperation) item).getCategoryId() == 0))
                itemSql.setCategoryId(-1);
            else
                itemSql.setCategoryId((int) (
                        DataSource.getInstance(context).getObjectIdByServerId("table_category",
                            ((PlanningOperation) item).getCategoryId())));
            itemSql.setDate(((PlanningOperation) item).getDate());
            itemSql.setDescription(((PlanningOperation) item).getDescription());
            itemSql.setName(((PlanningOperation) item).getName());
            itemSql.setRepeatRule(((PlanningOperation) item).getRule());
            // The server source value is narrowed to int for the local record.
            itemSql.setSource((int) ((PlanningOperation) item).getSource());
            itemSql.setSum(Double.parseDouble(((PlanningOperation) item).getSum()));
            // A missing target sum is stored as 0.0 instead of being parsed.
            if(((PlanningOperation) item).getTargetSum() == null)
                itemSql.setSum2(0.0);
            else
                itemSql.setSum2(Double.parseDouble(((PlanningOperation) item).getTargetSum()));
            itemSql.setType(((PlanningOperation) item).getType());

            DataHelper.createOrUpdateRecordFromCloud(context, itemSql,
                    ((PlanningOperation) item).getVersion(), 3, ((PlanningOperation)item).getId());
        }
        else if(item instanceof UpcomingOperation) {
            SoonestOperation itemSql = new SoonestOperation();
            result = -1;
            try {
                result = DataSource.getInstance(context).getObjectIdByServerId("table_soonest", ((UpcomingOperation) item).getId());
            }catch (Exception ex){}
            if(result != -1)
                itemSql.setId(result);
            itemSql.setDate(((UpcomingOperation) item).getDate());
            itemSql.setDateModified(((UpcomingOperation) item).getEventDate());
            // The owning planning operation must already be stored locally, otherwise this line
            // throws.
            itemSql.setPlanningId(
                    DataSource.getInstance(context).getObjectIdByServerId("table_planning",
                            ((UpcomingOperation) item).getPlanningId()));
            itemSql.setStatus(((UpcomingOperation) item).getStatus());
            // not linked to a server id yet: match a local operation by planning and date
            if(itemSql.getId() == 0) {
                // Example: an incoming operation with planning 4 and a given date takes the id of
                // the local operation for planning 4 on that date; a result of -1 leaves the id at
                // 0.
                long id = DataSource.getInstance(context).getSoonestOperationId(itemSql.getPlanningId(),
                        itemSql.getDate());
                if (id != -1) itemSql.setId(id);
            }

            DataHelper.createOrUpdateRecordFromCloud(context, itemSql,
                    ((UpcomingOperation) item).getVersion(), 3, ((UpcomingOperation)item).getId());
        }
        else if(item instanceof Debt) {
            Arrear itemSql = new Arrear();
            result = -1;
            try {
                result = DataSource.getInstance(context).getObjectIdByServerId("table_arrears", ((Debt) item).getId());
            }catch (Exception ex){}
            if(result != -1)
                itemSql.setId(result);
            itemSql.setAccountId((int) dsAc.getAccountIdByServerId(context, ((Debt) item).getAccountId()));
            itemSql.setAvailable(((Debt) item).getAvailable());
            itemSql.setDate(((Debt) item).getDate());
            itemSql.setDescription(((Debt) item).getDescription());
            itemSql.setName(((Debt) item).getName());

            // Debts go through the arrear-specific DataHelper call, which also receives the
            // server's transaction list for the debt.
            DataHelper.createOrUpdateArrearFromCloud(context, itemSql,
                    ((Debt) item).getVersion(), 3, ((Debt)item).getId(),
                    ((Debt) item).getTransactions());
        }
        else if(item instanceof Limit) {
            com.prilarix.vers2.sqlite.objects.Limit itemSql = new com.prilarix.vers2.sqlite.objects.Limit();
            result = -1;
            try {
                result = DataSource.getInstance(context).getObjectIdByServerId("table_limits", ((Limit) item).getId());
            }catch (Exception ex){}
            if(result != -1)
                itemSql.setId((int)result);

            long param = 0;
            // Each server parameter becomes a local one, with account, category and currency
            // values turned back into local ids by the same type codes used when sending; any
            // other type keeps its value.
            for(com.melvetia.finance.messages.domain.LimitParameter limitParameter : ((Limit) item).getParameters()) {
                param = limitParameter.getValue();
                // 3 - account, 5 - category, 4 - currency; other values are kept as is
                if(3 == limitParameter.getType())
                    param = dsAc.getAccountIdByServerId(context, param);
                else if(5 == limitParameter.getType())
                    param = DataSource.getInstance(context)
                            .getObjectIdByServerId("table_category", param);
                else if(4 == limitParameter.getType())
                    param = DataSource.getInstance(context)
                            .getObjectIdByServerId("table_currency", param);

                // Parameters are built with id 0 and their type and converted value, in server
                // order.
                itemSql.addLimitParameter(new com.prilarix.vers2.sqlite.objects.LimitParameter(0L,
                        limitParameter.getType(),
                        param));
            }
            // Runs only after every parameter has been added, so the limit's derived data reflects
            // the full parameter list before the other fields are set.
            itemSql.updateDataByParameters();

            itemSql.setAvailable(((Limit) item).getAvailable());
            itemSql.setDescription(((Limit) item).getDescription());
            itemSql.setName(((Limit) item).getName());
            itemSql.setSum(Double.parseDouble(((Limit) item).getSum()));
            // The integer limit type from the server is stored as is.
            itemSql.setTypeLimit(((Limit) item).getType());

            DataHelper.createOrUpdateRecordFromCloud(context, itemSql,
                    ((Limit) item).getVersion(), 3, ((Limit)item).getId());

        }
        else if(item instanceof Template) {
            PatternOperation itemSql = new PatternOperation();
            result = -1;
            try {
                result = DataSource.getInstance(context).getObjectIdByServerId("table_patterns", ((Template) item).getId());
            }catch (Exception ex){}
            if(result != -1)
                itemSql.setId((int)result);

            // The template's account must already be stored locally; the lookup throws otherwise.
            itemSql.setAccountId((int) dsAc.getAccountIdByServerId(context, ((Template) item).getAccountId()));

            // A null target account is stored as 0, the same as for planning operations.
            if(((Template) item).getTargetAccountId() == null)
                itemSql.setAccountId2(0);
            else
                itemSql.setAccountId2((int) dsAc.getAccountIdByServerId(context, ((Template) item).getTargetAccountId()));

            itemSql.setAvailable(((Template) item).getAvailable());
            // Same category rule as transactions and planning operations.
            if((((Template) item).getCategoryId()) == -1l
                    || (((Template) item).getSource() != 0 && ((Template) item).getCategoryId() == 0))
                itemSql.setCategoryId(-1);
            else
                itemSql.setCategoryId((int) (DataSource.getInstance(context).getObjectIdByServerId("table_category",
                        ((Template) item).getCategoryId())));
            itemSql.setDescription(((Template) item).getDescription());
            itemSql.setName(((Template) item).getName());
            itemSql.setSource((int) ((Template) item).getSource());
            itemSql.setSum(Double.parseDouble(((Template) item).getSum()));
            // A missing target sum is stored as 0.0; otherwise the text is parsed as a double.
            if(((Template) item).getTargetSum() == null)
                itemSql.setSum2(0.0);
            else
                itemSql.setSum2(Double.parseDouble(((Template) item).getTargetSum()));
            itemSql.setType(((Template) item).getType());

            DataHelper.createOrUpdateRecordFromCloud(context, itemSql,
                    ((Template) item).getVersion(), 3,  ((Template)item).getId());
        }


    }

    /**
     * Starts an automatic authenticate-and-sync through the Koin-provided SyncRepository only when
     * auto sync is turned on in Prefs; the context argument is not used.
     */
    public static void startAutoSync(@Deprecated Context contextMain) {
        if (Prefs.isAutoSyncOn()) {
            SyncRepository repository = KoinJavaComponent.get(SyncRepository.class);
            repository.autoAuthAndSync();
        }
    }

    /**
     * Asks the Koin-provided SyncRepository to interrupt a running sync; the other stopSync
     * overload forwards here.
     */
    public static void stopSync() {
        SyncRepository repository = KoinJavaComponent.get(SyncRepository.class);
        repository.interruptSync();
    }

    /**
     * Starts a manual repository sync: type 1 is a normal sync, 2 rewrites from the cloud and 3
     * rewrites the cloud from this device. The context argument is not used.
     */
    public static void startSync(@Deprecated Context contextMain, int type) {
        // Any type value other than 2 or 3, not only 1, keeps the Default sync type.
        SynchronizationProcess.SyncType syncType = SynchronizationProcess.SyncType.Default.INSTANCE;
        if (type == 2)
            syncType = SynchronizationProcess.SyncType.RewriteFromTheCloud.INSTANCE;
        else if (type == 3)
            syncType = SynchronizationProcess.SyncType.RewriteToTheCloud.INSTANCE;
        SyncRepository repository = KoinJavaComponent.get(SyncRepository.class);
        // The repository is looked up from Koin on each call and receives null, false and the
        // chosen sync type.
        repository.authAndSync(null, false, syncType);
    }

    /**
     * Same as stopSync(); the context argument is not used.
     */
    public static void stopSync(@Deprecated Context contextMain) {
        stopSync();
    }

}
