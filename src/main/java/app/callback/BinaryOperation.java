/*
 * A single-method callback that combines two Objects into one result.
 */
package app.callback;

public interface BinaryOperation {
    Object combine(Object a, Object b);
}
