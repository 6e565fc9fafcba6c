package com.prilarix.vers2.ui.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvetia.finance.messages.ChangePassRq;
import com.melvetia.finance.messages.ChangePassRs;
import com.melvetia.finance.messages.ClearRq;
import com.melvetia.finance.messages.DeleteAccountRq;
import com.melvetia.finance.messages.DeleteAccountRs;
import com.melvetia.finance.messages.GetItemsRq;
import com.melvetia.finance.messages.GetItemsRs;
import com.melvetia.finance.messages.GetNewsRq;
import com.melvetia.finance.messages.GetNewsRs;
import com.melvetia.finance.messages.GoogleInAppRq;
import com.melvetia.finance.messages.GoogleInAppRs;
import com.melvetia.finance.messages.LoginRecoveryRq;
import com.melvetia.finance.messages.LoginRecoveryRs;
import com.melvetia.finance.messages.LoginRq;
import com.melvetia.finance.messages.LoginRs;
import com.melvetia.finance.messages.RegisterRq;
import com.melvetia.finance.messages.RegisterRs;
import com.melvetia.finance.messages.SendNewItemsRq;
import com.melvetia.finance.messages.SendNewItemsRs;
import com.melvetia.finance.messages.SendUpdatedItemsRq;
import com.melvetia.finance.messages.SendUpdatedItemsRs;
import com.melvetia.finance.messages.SessionCloseRq;
import com.melvetia.finance.messages.StartRq;
import com.melvetia.finance.messages.StartRs;
import com.melvetia.finance.messages.domain.Account;
import com.melvetia.finance.messages.domain.Currency;
import com.melvetia.finance.messages.domain.Header;
import com.melvetia.finance.messages.domain.IItem;
import com.melvetia.finance.messages.domain.LightHeader;
import com.melvetia.finance.messages.domain.SettingsProperty;
import com.melvetia.finance.messages.domain.Transaction;
import com.prilarix.syncstub.SyncStubServer;

import game.marshaler.json.v2.JsonEasyMarshaler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The sync stand-in driven over HTTP the way the client talks to it: messages marshaled with the
 * project's JsonEasyMarshaler (package com.melvetia.finance.messages), sent through ApiMethods and
 * ToStringConverterFactory, bodies over SyncUtils.MIN_SIZE_FOR_ZIP bytes gzipped with GZIP: 1, the
 * session carried in the JSESSIONID cookie.
 */
public class SyncStubServerTest {

    private static final String APP_VERSION = "2.1";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SyncStubServer server;

    @Before
    public void startServer() throws Exception {
        server = new SyncStubServer("127.0.0.1", 0, null, "2.0");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registeredUserSyncsItemsToASecondDevice() throws Exception {
        Client a = new Client(server);
        RegisterRs reg = a.send(register("anna", "pw1", "anna@example.org"));
        assertEquals(RegisterRs.RegisterStatus.OK, reg.getStatus());
        assertNotNull(reg.getDeviceId());
        assertEquals(RegisterRs.RegisterStatus.USER_ALREADY_USED,
                a.<RegisterRs>send(register("anna", "x", "other@example.org")).getStatus());
        assertEquals(RegisterRs.RegisterStatus.MAIL_ALREADY_USED,
                a.<RegisterRs>send(register("other", "x", "ANNA@example.org")).getStatus());

        assertEquals(LoginRs.LoginStatus.INVALID_PASSWORD, a.login("anna", "bad", APP_VERSION).getStatus());
        assertEquals(LoginRs.LoginStatus.INVALID_LOGIN, a.login("nobody", "pw1", APP_VERSION).getStatus());
        assertNull(a.jsessionId);
        assertEquals("1", a.login("anna", "pw1", "1.9").getValues().get("EXPIRED"));

        LoginRq loginRq = loginRq("anna", "pw1", APP_VERSION);
        loginRq.setDeviceId(reg.getDeviceId());
        LoginRs login = a.send(loginRq);
        assertEquals(LoginRs.LoginStatus.OK, login.getStatus());
        assertEquals(reg.getDeviceId(), login.getDeviceId());
        assertSettings(login, "0", "1", "0");
        assertNotNull(a.jsessionId);

        // new items: the client sends its local ids and gets server ids and version + 1
        Currency euro = new Currency();
        euro.setId(7L);
        euro.setName("Euro");
        euro.setShortName("EUR");
        SendNewItemsRq newCurrency = new SendNewItemsRq();
        newCurrency.setRqId("rq-1");
        newCurrency.setItems(new IItem[]{euro});
        SendNewItemsRs sent = a.send(newCurrency);
        assertEquals(Long.valueOf(1), sent.getChangeListVersion());
        assertEquals(Long.valueOf(7), sent.getResults()[0].getClientId());
        long euroId = sent.getResults()[0].getServerId();
        // the same RqId again (the client replays an unanswered batch) changes nothing
        SendNewItemsRs replay = a.send(newCurrency);
        assertEquals(Long.valueOf(1), replay.getChangeListVersion());
        assertEquals(Long.valueOf(euroId), replay.getResults()[0].getServerId());

        Account cash = new Account();
        cash.setId(3L);
        cash.setName("Cash");
        cash.setAvailable(1);
        cash.setBalance("10.5");
        cash.setCurrencyId(euroId);
        IItem[] batch = new IItem[100];
        batch[0] = cash;
        for (int i = 1; i < batch.length; i++) {
            Transaction t = new Transaction();
            t.setId(100L + i);
            t.setName("Groceries and household goods " + i);
            t.setDescription("Weekly shopping at the market");
            t.setSum("12.34");
            t.setDate(1700000000000L + i);
            t.setAvailable(1);
            batch[i] = t;
        }
        SendNewItemsRq big = new SendNewItemsRq();
        big.setRqId("rq-2");
        big.setItems(batch);
        SendNewItemsRs bigRs = a.send(big);
        assertTrue("a batch this size goes through syncDoZipped", a.lastZipped);
        assertEquals(Long.valueOf(2), bigRs.getChangeListVersion());
        assertEquals(100, bigRs.getResults().length);
        long cashId = bigRs.getResults()[0].getServerId();

        // deleting is an update with Available 0
        cash.setId(cashId);
        cash.setAvailable(0);
        SendUpdatedItemsRq delete = new SendUpdatedItemsRq();
        delete.setItems(new IItem[]{cash});
        SendUpdatedItemsRs updated = a.send(delete);
        assertEquals(Long.valueOf(3), updated.getChangeListVersion());
        assertEquals(Long.valueOf(3), updated.getResults()[0].getVersion());
        a.send(new SessionCloseRq());

        Client b = new Client(server);
        LoginRs second = b.login("anna", "pw1", APP_VERSION);
        assertSettings(second, "0", "0", "0");
        GetNewsRs all = b.send(news(0L));
        assertEquals(Long.valueOf(3), all.getVersionId());
        assertEquals(101, all.getHeaders().length);
        GetNewsRs since2 = b.send(news(2L));
        assertEquals(1, since2.getHeaders().length);
        assertEquals(Long.valueOf(cashId), since2.getHeaders()[0].getId());

        GetItemsRq get = new GetItemsRq();
        get.setHeaders(new LightHeader[]{light(all.getHeaders()[0]), light(since2.getHeaders()[0])});
        IItem[] items = b.<GetItemsRs>send(get).getItems();
        assertEquals("Euro", ((Currency) items[0]).getName());
        Account gotCash = (Account) items[1];
        assertEquals(Integer.valueOf(0), gotCash.getAvailable());
        assertEquals(Long.valueOf(euroId), gotCash.getCurrencyId());
        assertEquals(Long.valueOf(3), gotCash.getVersion());
    }

    @Test
    public void sessionAndClearRules() throws Exception {
        Client a = new Client(server);
        a.send(register("carl", "pw", "carl@example.org"));
        // no login yet, then a closed session: the client's only handled failure, 500 with no body
        Response<String> noSession = a.post(news(0L));
        assertEquals(500, noSession.code());
        assertNull(noSession.body());
        a.login("carl", "pw", APP_VERSION);
        a.send(new SessionCloseRq());
        assertEquals(500, a.post(news(0L)).code());

        a.login("carl", "pw", APP_VERSION);
        Currency c = new Currency();
        c.setId(1L);
        SendNewItemsRq rq = new SendNewItemsRq();
        rq.setRqId("c-1");
        rq.setItems(new IItem[]{c});
        a.send(rq);
        a.send(new ClearRq());
        // the cloud is empty again and the clear is marked by ZERO_VERSION
        assertSettings(a.login("carl", "pw", APP_VERSION), "0", "1", "1");
        GetNewsRs news = a.send(news(0L));
        assertEquals(Long.valueOf(1), news.getVersionId());
        assertEquals(0, news.getHeaders().length);
    }

    @Test
    public void passwordRecoveryAndAccountDeletion() throws Exception {
        Client a = new Client(server);
        a.send(register("dora", "old", "dora@example.org"));
        a.login("dora", "old", APP_VERSION);
        assertEquals(ChangePassRs.ChangePassStatus.INVALID_PASSWORD, a.<ChangePassRs>send(changePass("wrong", "new")).getStatus());
        assertEquals(ChangePassRs.ChangePassStatus.OK, a.<ChangePassRs>send(changePass("old", "new")).getStatus());
        assertEquals(LoginRs.LoginStatus.INVALID_PASSWORD, a.login("dora", "old", APP_VERSION).getStatus());
        assertEquals(LoginRs.LoginStatus.OK, a.login("dora", "new", APP_VERSION).getStatus());

        assertEquals(LoginRecoveryRs.RecoveryStatus.INVALID_MAIL, recover(a, null, "nobody@example.org"));
        assertEquals(LoginRecoveryRs.RecoveryStatus.INVALID_USER, recover(a, "nobody", "dora@example.org"));
        assertEquals(LoginRecoveryRs.RecoveryStatus.INVALID_MAIL, recover(a, "dora", "x@example.org"));
        assertEquals(LoginRecoveryRs.RecoveryStatus.OK, recover(a, null, "dora@example.org"));
        assertEquals(LoginRecoveryRs.RecoveryStatus.USER_ALREADY_RECOVERED, recover(a, null, "dora@example.org"));
        assertEquals(LoginRs.LoginStatus.INVALID_PASSWORD, a.login("dora", "new", APP_VERSION).getStatus());

        Client b = new Client(server);
        b.send(register("emil", "pw", "emil@example.org"));
        b.login("emil", "pw", APP_VERSION);
        assertNotNull(b.<DeleteAccountRs>send(new DeleteAccountRq()));
        assertEquals(500, b.post(news(0L)).code());
        assertEquals(LoginRs.LoginStatus.INVALID_LOGIN, b.login("emil", "pw", APP_VERSION).getStatus());
    }

    @Test
    public void paymentIsNeverConfirmed() throws Exception {
        Client a = new Client(server);
        a.send(register("fred", "pw", "fred@example.org"));
        assertEquals("0", a.login("fred", "pw", APP_VERSION).getValues().get("PAID"));
        StartRq start = new StartRq();
        start.setUserName("fred");
        start.setLangCode("en");
        StartRs startRs = a.send(start);
        assertEquals(StartRs.StartStatus.OK, startRs.getStatus());
        assertEquals(Boolean.FALSE, startRs.getPaid());
        assertNull(startRs.getPaymentEnd());
        start.setUserName("nobody");
        assertEquals(StartRs.StartStatus.INVALID_USER, a.<StartRs>send(start).getStatus());

        GoogleInAppRq inApp = new GoogleInAppRq();
        inApp.setUser("fred");
        inApp.setToken("token");
        inApp.setSubscriptionId("subscription_google_1year");
        inApp.setOrderNumber("GPA.1");
        GoogleInAppRs inAppRs = a.send(inApp);
        assertEquals(GoogleInAppRs.GoogleInAppStatus.ERROR, inAppRs.getStatus());
        assertNull(inAppRs.getPaymentEnd());
    }

    @Test
    public void dataFileKeepsAccountsAndAnsweredBatches() throws Exception {
        File data = new File(tmp.getRoot(), "sync.json");
        SyncStubServer first = new SyncStubServer("127.0.0.1", 0, data, null);
        first.start();
        Client a = new Client(first);
        a.send(register("gina", "pw", "gina@example.org"));
        a.login("gina", "pw", APP_VERSION);
        Transaction t = new Transaction();
        t.setId(5L);
        t.setSum("1");
        SendNewItemsRq rq = new SendNewItemsRq();
        rq.setRqId("g-1");
        rq.setItems(new IItem[]{t});
        Long serverId = a.<SendNewItemsRs>send(rq).getResults()[0].getServerId();
        first.stop();

        SyncStubServer second = new SyncStubServer("127.0.0.1", 0, data, null);
        second.start();
        try {
            Client b = new Client(second);
            assertSettings(b.login("gina", "pw", APP_VERSION), "0", "0", "0");
            assertEquals(1, b.<GetNewsRs>send(news(0L)).getHeaders().length);
            SendNewItemsRs replay = b.send(rq);
            assertEquals(serverId, replay.getResults()[0].getServerId());
            assertEquals(Long.valueOf(1), replay.getChangeListVersion());
        } finally {
            second.stop();
        }
    }

    // ---- the client side, as ApiHelper and SyncUtils.executeOperation do it ----

    private static final class Client {
        private final JsonEasyMarshaler marshaler = new JsonEasyMarshaler();
        private final ApiMethods api;
        String jsessionId;
        boolean lastZipped;

        Client(SyncStubServer server) {
            OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                if ("1".equals(request.header("GZIP"))) builder.method(request.method(), gzip(request.body()));
                if (jsessionId != null) builder.header("Cookie", "JSESSIONID=" + jsessionId);
                okhttp3.Response response = chain.proceed(builder.build());
                String cookie = response.header("Set-Cookie");
                if (cookie != null && cookie.startsWith("JSESSIONID=")) {
                    jsessionId = cookie.substring("JSESSIONID=".length(), cookie.indexOf(';'));
                }
                return response;
            }).build();
            api = new Retrofit.Builder()
                    .addConverterFactory(new ToStringConverterFactory())
                    .client(http)
                    .baseUrl("http://127.0.0.1:" + server.getPort() + "/")
                    .build()
                    .create(ApiMethods.class);
        }

        Response<String> post(Object rq) throws Exception {
            marshaler.setPackageName("com.melvetia.finance.messages");
            byte[] buf = marshaler.serialize(rq);
            String body = new String(buf, StandardCharsets.UTF_8);
            lastZipped = buf.length > 10000;
            return lastZipped ? api.syncDoZipped(body).execute() : api.syncDo(body).execute();
        }

        @SuppressWarnings("unchecked")
        <T> T send(Object rq) throws Exception {
            Response<String> response = post(rq);
            assertEquals(200, response.code());
            return (T) marshaler.deserialize(response.body());
        }

        LoginRs login(String user, String pass, String appVersion) throws Exception {
            return send(loginRq(user, pass, appVersion));
        }

        private static RequestBody gzip(RequestBody body) {
            try {
                Buffer zipped = new Buffer();
                BufferedSink sink = Okio.buffer(new GzipSink(zipped));
                body.writeTo(sink);
                sink.close();
                return RequestBody.create(zipped.readByteArray(), body.contentType());
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static RegisterRq register(String user, String pass, String mail) {
        RegisterRq rq = new RegisterRq();
        rq.setUserName(user);
        rq.setPassword(pass);
        rq.setMail(mail);
        return rq;
    }

    private static LoginRq loginRq(String user, String pass, String appVersion) {
        LoginRq rq = new LoginRq();
        rq.setUserName(user);
        rq.setPassword(pass);
        rq.setSettings(new SettingsProperty[]{new SettingsProperty("APP_VERSION", appVersion)});
        return rq;
    }

    private static GetNewsRq news(Long version) {
        GetNewsRq rq = new GetNewsRq();
        rq.setVersionId(version);
        return rq;
    }

    private static LightHeader light(Header header) {
        LightHeader light = new LightHeader();
        light.setId(header.getId());
        light.setType(header.getType());
        return light;
    }

    private static ChangePassRq changePass(String oldPass, String newPass) {
        ChangePassRq rq = new ChangePassRq();
        rq.setOldPassword(oldPass);
        rq.setNewPassword(newPass);
        return rq;
    }

    private static LoginRecoveryRs.RecoveryStatus recover(Client client, String user, String mail) throws Exception {
        LoginRecoveryRq rq = new LoginRecoveryRq();
        rq.setUserName(user);
        rq.setMail(mail);
        return client.<LoginRecoveryRs>send(rq).getStatus();
    }

    private static void assertSettings(LoginRs login, String expired, String firstLogin, String zeroVersion) {
        Map<String, String> values = login.getValues();
        assertArrayEquals(new String[]{expired, firstLogin, zeroVersion},
                new String[]{values.get("EXPIRED"), values.get("FIRST_LOGIN"), values.get("ZERO_VERSION")});
    }
}
