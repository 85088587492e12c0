/*
 * Single-method action with no arguments and no result, usable as a lambda.
 */
package app.ui;

public interface Callback {
    void run();
}
