package httpbody;

// Stand-in for the HTTP library's request body; not the real library.
public final class RequestPayload {
    public final ContentType contentType;
    public final byte[] content;

    public RequestPayload(ContentType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }
}
