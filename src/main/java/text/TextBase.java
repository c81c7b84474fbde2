/*
 * Root of the text helper classes; it holds nothing of its own.
 */
package text;

public abstract class TextBase {
}
