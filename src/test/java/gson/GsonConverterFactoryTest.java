/*
 * Tests the JSON converter factory. Request values become UTF-8 JSON with a content type that
 * names the charset. Response bodies are decoded with the charset in their content type, or UTF-8
 * when none is given. Content after the top-level value is rejected even with a lenient Gson.
 * read() gets a String[] response converter and feeds it a payload built from a content type and
 * bytes.
 */
package gson;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;

import httpbody.ContentType;
import httpbody.RequestPayload;
import httpbody.ResponsePayload;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class GsonConverterFactoryTest {
    private final GsonConverterFactory factory = new GsonConverterFactory(new Gson());

    private Object read(GsonConverterFactory factory, String contentType, byte[] body) throws Exception {
        // Passes no annotations and null as the third argument; these tests depend only on the
        // String[] target type.
        return factory.responseConverter(String[].class, new java.lang.annotation.Annotation[0], null)
                .convert(new ResponsePayload(new ContentType(contentType), new ByteArrayInputStream(body)));
    }

    @Test
    public void requestConverterWritesValueAsUtf8Json() throws Exception {
        RequestPayload body = (RequestPayload) factory.requestConverter(Map.class).convert(Collections.singletonMap("note", "é"));
        assertEquals("application/json; charset=UTF-8", body.contentType.value);
        assertArrayEquals("{\"note\":\"é\"}".getBytes(StandardCharsets.UTF_8), body.content);
    }

    @Test
    public void responseConverterReadsBodyInItsCharset() throws Exception {
        // Java's UTF-16 encoder writes a byte-order mark and then big-endian units, so "é" only
        // comes back if the converter decodes with the charset named in the header.
        byte[] body = "[\"é\"]".getBytes(StandardCharsets.UTF_16);
        assertArrayEquals(new String[] {"é"}, (String[]) read(factory, "application/json; charset=UTF-16", body));
    }

    @Test
    public void responseConverterDefaultsToUtf8() throws Exception {
        byte[] body = "[\"é\"]".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(new String[] {"é"}, (String[]) read(factory, "application/json", body));
    }

    @Test
    public void contentAfterTheValueIsRejected() {
        // Even with setLenient, a second array after the first must end in JsonIOException.
        GsonConverterFactory lenient = new GsonConverterFactory(new GsonBuilder().setLenient().create());
        byte[] body = "[\"a\"] [\"b\"]".getBytes(StandardCharsets.UTF_8);
        assertThrows(JsonIOException.class, () -> read(lenient, "application/json", body));
    }
}
