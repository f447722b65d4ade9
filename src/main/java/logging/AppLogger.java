/*
 * Both methods log under the tag AppLogger. debug runs String.format first, so a malformed format
 * throws there instead of logging.
 */
package logging;

import android.util.Log;

/**
 * Debug log lines built with String.format, and failures that are caught instead of being let
 * escape.
 */
public final class AppLogger {
    public static void debug(String format, Object... args) {
        Log.d("AppLogger", String.format(format, args));
    }

    public static void error(Throwable throwable) {
        Log.e("AppLogger", "Caught failure", throwable);
    }
}
