package androidx.browser.trusted;

/**
 * String helper: joins two strings.
 */
public final class k_2 {
    public static String b(String first, String second) {
        return first + second;
    }
}
