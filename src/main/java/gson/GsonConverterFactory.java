/*
 * Supplies body converters that share one Gson instance. For either direction it asks Gson for the
 * type adapter of the requested type and wraps that adapter, together with the same Gson, in a
 * request or response converter.
 */
package gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import http.BodyConverter;
import http.RestClient;

import httpbody.ResponsePayload;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class GsonConverterFactory extends BodyConverter.Provider {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final BodyConverter requestConverter(Type type) {
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter(this.gson, adapter);
    }

    @Override
    public final BodyConverter<ResponsePayload, ?> responseConverter(Type type, Annotation[] annotations, RestClient restClient) {
        // The annotations and client passed for responses play no part in choosing the adapter.
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter(this.gson, adapter);
    }
}
