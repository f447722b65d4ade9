package httpbody;

import java.nio.charset.Charset;

// Stand-in for the HTTP library's media type (a Content-Type value); not the real library.
public final class ContentType {
    public final String value;

    public ContentType(String value) {
        this.value = value;
    }

    // The charset parameter's charset, or defaultCharset when there is none.
    public Charset charsetOr(Charset defaultCharset) {
        for (String parameter : value.split(";")) {
            String[] pair = parameter.trim().split("=", 2);
            if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                return Charset.forName(pair[1].trim().replace("\"", ""));
            }
        }
        return defaultCharset;
    }
}
