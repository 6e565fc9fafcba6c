/*
 * Integration tests that start a SyncStubServer on a free loopback port and talk to it over HTTP.
 * Client reproduces the app's request path: it serializes a message and posts it through Retrofit.
 * An OkHttp interceptor gzips marked bodies and keeps the session cookie the server sets,
 * resending it on every later call. send() demands a 200 answer and deserializes the body, while
 * post() returns the raw response so error answers can be checked. In the persistence test a
 * second server reads the data file the first one wrote.
 */
package com.prilarix.vers2.ui.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvetia.finance.messages.GetNewsRq;
import com.melvetia.finance.messages.GetNewsRs;
import com.melvetia.finance.messages.GoogleInAppRq;
import com.melvetia.finance.messages.GoogleInAppRs;
import com.melvetia.finance.messages.LoginRq;
import com.melvetia.finance.messages.LoginRs;
import com.melvetia.finance.messages.RegisterRq;
import com.melvetia.finance.messages.SendNewItemsRq;
import com.melvetia.finance.messages.SendNewItemsRs;
import com.melvetia.finance.messages.SessionCloseRq;
import com.melvetia.finance.messages.domain.IItem;
import com.melvetia.finance.messages.domain.Limit;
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
        // Port 0 lets the system choose a free port, read back by Client through getPort(). The
        // test below expects app version 1.9 to be reported as EXPIRED "1" and 2.1 as "0" against
        // the "2.0" passed here.
        server = new SyncStubServer("127.0.0.1", 0, null, "2.0");
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * What the app-level tests (SyncClientTest, SyncScreenTest) never reach: an outdated app
     * version, a request without a session, a batch big enough to be gzipped, a replayed batch,
     * and an in-app purchase the stand-in never confirms.
     */
    @Test
    public void rulesTheAppTestsDoNotReach() throws Exception {
        Client a = new Client(server);
        a.send(register("anna", "pw1", "anna@example.org"));
        assertEquals("1", a.login("anna", "pw1", "1.9").getValues().get("EXPIRED"));
        // After the session is closed the client still sends its old cookie, which the server no
        // longer accepts.
        a.send(new SessionCloseRq());
        // no session: 500 with no body
        Response<String> noSession = a.post(news(0L));
        assertEquals(500, noSession.code());
        assertNull(noSession.body());
        // Logging in again makes the server set a new cookie, which the interceptor stores.
        assertEquals("0", a.login("anna", "pw1", APP_VERSION).getValues().get("EXPIRED"));

        IItem[] batch = new IItem[100];
        // A hundred transactions with long names and descriptions push the serialized request past
        // 10000 bytes, so post() takes the zipped call.
        for (int i = 0; i < batch.length; i++) {
            Transaction t = new Transaction();
            t.setId(100L + i);
            t.setName("Groceries and household goods " + i);
            t.setDescription("Weekly shopping at the market");
            t.setSum("12.34");
            batch[i] = t;
        }
        SendNewItemsRq big = new SendNewItemsRq();
        big.setRqId("rq-1");
        big.setItems(batch);
        SendNewItemsRs sent = a.send(big);
        assertTrue("a batch this size goes through syncDoZipped", a.lastZipped);
        assertEquals(100, sent.getResults().length);
        // the same RqId again (the client replays an unanswered batch) changes nothing
        SendNewItemsRs replay = a.send(big);
        // Nothing new is created: the version stays 1, the first answer's server ids come back,
        // and news from version 0 lists 100 headers, not 200.
        assertEquals(Long.valueOf(1), replay.getChangeListVersion());
        assertEquals(sent.getResults()[0].getServerId(), replay.getResults()[0].getServerId());
        assertEquals(100, a.<GetNewsRs>send(news(0L)).getHeaders().length);

        GoogleInAppRq inApp = new GoogleInAppRq();
        inApp.setUser("anna");
        inApp.setToken("token");
        inApp.setSubscriptionId("subscription_google_1year");
        inApp.setOrderNumber("GPA.1");
        GoogleInAppRs inAppRs = a.send(inApp);
        // The purchase is answered with status ERROR and no payment end.
        assertEquals(GoogleInAppRs.GoogleInAppStatus.ERROR, inAppRs.getStatus());
        assertNull(inAppRs.getPaymentEnd());
    }

    @Test
    public void dataFileKeepsAccountsAndAnsweredBatches() throws Exception {
        File data = new File(tmp.getRoot(), "sync.json");
        // This server writes to a data file in the temporary folder; the second server below opens
        // the same file after the first stops.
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
            // A new Client has no cookie, so it logs in again with the account kept in the file.
            Client b = new Client(second);
            // EXPIRED, FIRST_LOGIN and ZERO_VERSION all read "0" for the account kept in the file.
            assertSettings(b.login("gina", "pw", APP_VERSION), "0", "0", "0");
            assertEquals(1, b.<GetNewsRs>send(news(0L)).getHeaders().length);
            // The batch answered before the restart is recognised by its RqId: same server id,
            // change list still at 1.
            SendNewItemsRs replay = b.send(rq);
            assertEquals(serverId, replay.getResults()[0].getServerId());
            assertEquals(Long.valueOf(1), replay.getChangeListVersion());
        } finally {
            second.stop();
        }
    }

    /** A server that leaves out a key for an int field: the rest of the answer still reads. */
    @Test
    public void answerWithoutAnIntKeyStillReads() throws Exception {
        JsonEasyMarshaler marshaler = new JsonEasyMarshaler();
        marshaler.setPackageName("com.melvetia.finance.messages");
        // The type tag "domain.Limit" is resolved under the package set just above. The JSON has
        // no key for the int field that getAvailable reads, and that field stays 0.
        Limit limit = (Limit) marshaler.deserialize("{\"T\":\"domain.Limit\",\"Name\":\"Food\",\"Sum\":\"100\"}");
        assertEquals("Food", limit.getName());
        assertEquals(0, limit.getAvailable());
    }

    // ---- the client side, as ApiHelper and SyncUtils.executeOperation do it ----

    private static final class Client {
        /**
         * One marshaler per client, used both to write requests and to read answers.
         */
        private final JsonEasyMarshaler marshaler = new JsonEasyMarshaler();
        private final ApiMethods api;
        /**
         * Written by the interceptor from a Set-Cookie header and sent back as a Cookie header on
         * every later request.
         */
        String jsessionId;
        boolean lastZipped;

        Client(SyncStubServer server) {
            OkHttpClient http = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // Only requests that carry GZIP: 1 get their body swapped for a gzipped copy,
                // keeping method and content type.
                if ("1".equals(request.header("GZIP"))) builder.method(request.method(), gzip(request.body()));
                if (jsessionId != null) builder.header("Cookie", "JSESSIONID=" + jsessionId);
                okhttp3.Response response = chain.proceed(builder.build());
                String cookie = response.header("Set-Cookie");
                if (cookie != null && cookie.startsWith("JSESSIONID=")) {
                    // Keeps the text between "JSESSIONID=" and the first ';', e.g.
                    // "JSESSIONID=ab12; Path=/" gives "ab12".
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
            // The package is set on every call, so serialize here and the later deserialize both
            // use the message package.
            marshaler.setPackageName("com.melvetia.finance.messages");
            byte[] buf = marshaler.serialize(rq);
            String body = new String(buf, StandardCharsets.UTF_8);
            // The limit is measured on the UTF-8 bytes; lastZipped records which call was made so
            // the test can assert it.
            lastZipped = buf.length > 10000;
            return lastZipped ? api.syncDoZipped(body).execute() : api.syncDo(body).execute();
        }

        @SuppressWarnings("unchecked")
        <T> T send(Object rq) throws Exception {
            Response<String> response = post(rq);
            // Any other status fails the test here; error answers are checked through post()
            // instead.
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
                // Closing the gzip sink writes the trailer into the buffer, so the bytes are read
                // only after it.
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
        // The app version travels as a login setting named APP_VERSION, the value the expiry
        // answers in these tests depend on.
        rq.setSettings(new SettingsProperty[]{new SettingsProperty("APP_VERSION", appVersion)});
        return rq;
    }

    private static GetNewsRq news(Long version) {
        GetNewsRq rq = new GetNewsRq();
        // Version 0 asks for news from the start; in these tests it lists all items sent so far.
        rq.setVersionId(version);
        return rq;
    }

    private static void assertSettings(LoginRs login, String expired, String firstLogin, String zeroVersion) {
        Map<String, String> values = login.getValues();
        // All three values are compared as one array, so a failure shows them side by side.
        assertArrayEquals(new String[]{expired, firstLogin, zeroVersion},
                new String[]{values.get("EXPIRED"), values.get("FIRST_LOGIN"), values.get("ZERO_VERSION")});
    }
}
