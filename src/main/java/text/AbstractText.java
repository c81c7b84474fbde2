/*
 * An abstract class that adds nothing to TextBase.
 */
package text;

public abstract class AbstractText extends TextBase {
}
