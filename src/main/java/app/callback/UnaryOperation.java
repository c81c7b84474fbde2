/*
 * A single-method callback that maps one Object to another.
 */
package app.callback;

public interface UnaryOperation {
    Object apply(Object arg);
}
