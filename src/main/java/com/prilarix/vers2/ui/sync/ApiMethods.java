package com.prilarix.vers2.ui.sync;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * The sync server's one endpoint. The request is the marshaled message as text and the answer
 * comes back as text (ToStringConverterFactory). The zipped call carries the header GZIP: 1, on
 * which ApiHelper gzips the body before it is sent.
 */
public interface ApiMethods {

    @POST("sync.do")
    Call<String> syncDo(@Body String request);

    @Headers("GZIP: 1")
    @POST("sync.do")
    Call<String> syncDoZipped(@Body String request);
}
