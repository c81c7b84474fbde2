/*
 * Resolves the UTF-8 charset once at class load and exposes it as UTF_8.
 */
package text;

import java.nio.charset.Charset;

public abstract class Charsets {

    public static final Charset UTF_8;

    static {
        UTF_8 = Charset.forName("UTF-8");
    }

}
