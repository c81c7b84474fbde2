/*
 * An empty abstract base; AbstractBytes extends it and adds nothing.
 */
package collections;

public abstract class MathUtils {
}
