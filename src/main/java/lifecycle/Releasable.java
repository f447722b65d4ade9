/*
 * A single release call that takes no arguments and returns no result.
 */
package lifecycle;

/**
 * Something holding resources until it is released.
 */
public interface Releasable {
    void release();
}
