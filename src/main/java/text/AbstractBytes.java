/*
 * An abstract class that adds nothing to MathUtils.
 */
package text;

import collections.MathUtils;

public abstract class AbstractBytes extends MathUtils {
}
