/*
 * Retrofit asks this factory for a converter for each declared body type, once for requests and
 * once for responses. The test is exact equality with String.class, so a supertype such as
 * CharSequence gets no converter here.
 */
package com.prilarix.vers2.ui.sync;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends String bodies as plain UTF-8 text and reads String answers as the body's text. Other
 * types are left to the factories installed after it.
 */
public class ToStringConverterFactory extends Converter.Factory {

    /**
     * Sent as the request's Content-Type; its charset is also the one used to encode request
     * strings.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("text/plain; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // string() reads the whole body into memory and closes it. It decodes using
                    // the response's declared charset, or UTF-8 when none is given.
                    return value.string();
                }
            };
        }
        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        if (String.class.equals(type)) {
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    // The string is encoded with the media type's charset, UTF-8, so non-ASCII
                    // text goes out as multi-byte sequences.
                    return RequestBody.create(value, MEDIA_TYPE);
                }
            };
        }
        return null;
    }
}
