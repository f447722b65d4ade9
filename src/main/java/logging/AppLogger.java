package logging;

import android.util.Log;

/**
 * Debug log lines built with String.format.
 */
public final class AppLogger {
    public static void debug(String format, Object... args) {
        Log.d("AppLogger", String.format(format, args));
    }
}
