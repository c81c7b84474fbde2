/*
 * A single-method callback that takes no argument and returns an Object.
 */
package app.callback;

public interface NullaryOperation {
    Object invoke();
}
