/*
 * Holds a response's content type and input stream and returns each as given; close() closes the
 * stream.
 */
package httpbody;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

// Stand-in for the HTTP library's response body; not the real library.
public final class ResponsePayload {
    public final ContentType contentType;
    public final InputStream source;
    public CharsetReader cachedReader;

    public ResponsePayload(ContentType contentType, InputStream source) {
        this.contentType = contentType;
        this.source = source;
    }

    public ContentType mediaType() {
        return contentType;
    }

    public InputStream bodySource() {
        return source;
    }

    public void close() throws IOException {
        source.close();
    }

    public static final class CharsetReader extends InputStreamReader {
        public CharsetReader(InputStream source, Charset charset) {
            super(source, charset);
        }
    }
}
