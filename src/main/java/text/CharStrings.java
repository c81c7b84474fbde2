/*
 * Base of the string helpers in StringsKt; it holds nothing of its own.
 */
package text;

public abstract class CharStrings extends AbstractText {
}
