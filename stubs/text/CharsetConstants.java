package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// Stand-in for the HTTP library's charset constants; not the real library.
public final class CharsetConstants {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;

    private CharsetConstants() {
    }
}
