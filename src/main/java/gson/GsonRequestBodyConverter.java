/*
 * Serializes a value with the given TypeAdapter through Gson's JsonWriter into an in-memory
 * buffer, then wraps the bytes as a JSON request payload.
 */
package gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import http.BodyConverter;

import httpbody.ContentType;
import httpbody.RequestPayload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import text.CharsetConstants;

/**
 * Writes a T as a UTF-8 JSON request body.
 */
public final class GsonRequestBodyConverter<T> implements BodyConverter {
    public static final ContentType JSON = new ContentType("application/json; charset=UTF-8");

    public final TypeAdapter<T> adapter;
    public final Gson gson;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        JsonWriter writer = this.gson.newJsonWriter(new OutputStreamWriter(buffer, CharsetConstants.DEFAULT));
        // The cast is unchecked, so a value of the wrong type is not rejected here.
        this.adapter.write(writer, (T) value);
        // Closing flushes both writers into the buffer; bytes read before this point could be
        // incomplete.
        writer.close();
        return new RequestPayload(JSON, buffer.toByteArray());
    }
}
