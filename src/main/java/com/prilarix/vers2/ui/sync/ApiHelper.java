/*
 * Builds one process-wide Retrofit service for the sync server, with an OkHttp interceptor that
 * handles gzip and a session cookie. getInstance creates the single instance lazily. The
 * constructor adds a logging interceptor and then the custom interceptor, and builds Retrofit with
 * a string converter registered ahead of Gson, plus RxJava2 call adapters. The custom interceptor
 * compresses request bodies flagged with a GZIP header of "1". It attaches the stored JSESSIONID
 * cookie, decompresses responses flagged the same way, and hands each response to receiveToken.
 * receiveToken updates the static jsessionId that every later request reads.
 */
package com.prilarix.vers2.ui.sync;

import com.prilarix.R;
import com.prilarix.vers2.ui.MyApplication;
import com.obvovan.DebugLog;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.GzipSink;
import okio.GzipSource;
import okio.Okio;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Helper class for building retrofit client
 */
public class ApiHelper {
    private final ApiMethods service;
    /**
     * Shared session id: written by receiveToken after responses and read by the interceptor
     * before each request; while it is null no Cookie header is added.
     */
    public static String jsessionId;

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly built instance.
     */
    private static volatile ApiHelper instance;

    private ApiHelper() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // At Level.NONE this interceptor logs nothing; raise the level to see traffic.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // конфигурируем OkHttp клиент
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.addInterceptor(interceptor);
        client.addInterceptor(chain -> {
            Request request = chain.request();

            Request.Builder builder = request.newBuilder();
            if (request.body() != null) {
                // The GZIP header itself stays on the outgoing request; only the method and body
                // are replaced, and the compressed body reports an unknown length.
                if("1".equals(request.header("GZIP"))) builder = builder.method(request.method(), gzip(request.body()));
            }
            if (jsessionId!=null) {
                // header() replaces any Cookie header the request already had instead of adding a
                // second one.
                builder = builder.header("Cookie", "JSESSIONID="+jsessionId);
                DebugLog.d(ApiHelper.class.getSimpleName(),"jsessionId added for "+request.getClass().getSimpleName());
            }

            long req = System.currentTimeMillis();
            Response response = chain.proceed(builder.build());

            // Decompression is keyed on a custom GZIP response header, not on Content-Encoding.
            if("1".equals(response.headers().get("GZIP"))) response = unzip(response);
            long res = System.currentTimeMillis()-req;
            DebugLog.d("ApiHelper","Request exact time "+res);
            //Extracts the jsessionid from the response
           receiveToken(response);

            return response;
        });

        // создаем Retrofit клиент на основе OkHttp клиента
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(new ToStringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .baseUrl(getBaseUrl())
                .build();

        service = retrofit.create(ApiMethods.class);
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return body.contentType();
            }
            @Override public long contentLength() {
                return -1; // We don't know the compressed length in advance!
            }
            @Override public void writeTo(BufferedSink sink) throws IOException {
                // Closing gzipSink writes the gzip trailer; without the close the server would
                // receive a truncated stream.
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                gzipSink.close();
            }
        };
    }

    private Response unzip(final Response response) throws IOException {
        if (response.body() == null) {
            return response;
        }

        // The decompressed size is unknown, so the length is -1 and Content-Length, which
        // described the compressed bytes, is stripped below.
        final long contentLength = -1L;
        GzipSource responseBody = new GzipSource(response.body().source());
        final Headers strippedHeaders = response.headers().newBuilder().removeAll("Content-Length").build();
        MediaType contentType = response.body().contentType();
        return response.newBuilder()
                .headers(strippedHeaders)
                .body(new RealResponseBody(contentType != null ? contentType.toString() : null, contentLength, Okio.buffer(responseBody)))
                .build();
    }

    private static void receiveToken(Response originalResponse) {
        //This checks the response header if "Set-Cookie" key is present
        String keyForCookies = "Set-Cookie";
        // Only one Set-Cookie value is examined; other cookies in separate headers are ignored.
        String cookie = originalResponse.headers().get(keyForCookies);

        if (cookie != null) {
            //Extract the cookie
            String jsess = "JSESSIONID=";
            // Example: "JSESSIONID=ABC123; Path=/" gives startIndex 0 and endIndex 17 (the ';'),
            // so substring(11, 17) yields "ABC123"; with no ';' the value runs to the end of the
            // string.
            int startIndex
                    = cookie.indexOf(jsess);
            int endIndex = cookie.indexOf(";", startIndex);
            if (endIndex == -1) {
                endIndex = cookie.length();
            }

            // When JSESSIONID is absent the stored id is left unchanged, so the previous session
            // keeps being sent.
            if (startIndex != -1) {
                //Cookie found. Let's extract and store it in our source of choice
                String jsessionidText = cookie.substring(startIndex + jsess.length(), endIndex);
                DebugLog.d(ApiHelper.class.getSimpleName(),"jsessionId found");
                jsessionId = jsessionidText;
            }
        }
    }

    /**
     * The sync server address: the string resource sync_server_url, the one place it is set.
     */
    public static String getBaseUrl() {
        return MyApplication.getInstance().getString(R.string.sync_server_url);
    }

    public static ApiHelper getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check stops two threads that both saw null from each building
        // one.
        if (instance == null) {
            synchronized (ApiHelper.class) {
                if (instance == null) {
                    instance = new ApiHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Every caller shares this one service and therefore the same client, interceptors and session
     * id.
     */
    public ApiMethods getService() {
        return service;
    }
}
