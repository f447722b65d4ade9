/*
 * Turns a response payload into an object by reading its body as JSON through a Gson type adapter.
 * It decodes the body's bytes with a charset reader that it creates once and stores on the
 * payload, so a later read of the same payload reuses it. It closes the payload whether parsing
 * succeeds or fails.
 */
package gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import http.BodyConverter;

import httpbody.ContentType;
import httpbody.ResponsePayload;

import java.io.IOException;
import java.nio.charset.Charset;

import text.CharsetConstants;

public final class GsonResponseBodyConverter<T> implements BodyConverter {
    public final TypeAdapter<T> adapter;
    public final Gson gson;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
        this.gson = gson;
        this.adapter = typeAdapter;
    }

    @Override
    public final Object convert(Object value) throws IOException {
        ResponsePayload body = (ResponsePayload) value;
        ResponsePayload.CharsetReader reader = body.cachedReader;
        if (reader == null) {
            ContentType contentType = body.mediaType();
            // The charset comes from the content type, and falls back to the default when there is
            // no content type or the lookup yields null.
            Charset charset = contentType == null ? null : contentType.charsetOr(CharsetConstants.DEFAULT);
            if (charset == null) {
                charset = CharsetConstants.DEFAULT;
            }
            reader = new ResponsePayload.CharsetReader(body.bodySource(), charset);
            body.cachedReader = reader;
        }
        JsonReader jsonReader = this.gson.newJsonReader(reader);
        try {
            Object result = this.adapter.read(jsonReader);
            // Trailing content is rejected: any token after the first complete value, such as a
            // second value, makes the whole conversion fail.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            body.close();
        }
    }
}
