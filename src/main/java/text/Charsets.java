/*
 * Resolves the UTF-8 charset once at class load and exposes it as UTF_8. It also resolves UTF-16,
 * UTF-16BE, UTF-16LE, US-ASCII and ISO-8859-1 and passes each to the null check. Those results are
 * not kept. Charset.forName throws for an unsupported name, so class initialisation fails if any
 * of them is missing.
 */
package text;

import kotlin.jvm.internal.Intrinsics;

import java.nio.charset.Charset;

public abstract class Charsets {

    public static final Charset UTF_8;

    static {
        Charset charset = Charset.forName("UTF-8");
        Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
        UTF_8 = charset;
        // The same local is reused for each further lookup; UTF_8 keeps the first value.
        charset = Charset.forName("UTF-16");
        Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
        charset = Charset.forName("UTF-16BE");
        Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
        charset = Charset.forName("UTF-16LE");
        Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
        charset = Charset.forName("US-ASCII");
        Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
        charset = Charset.forName("ISO-8859-1");
        Intrinsics.checkNotNullExpressionValue(charset, "forName(...)");
    }

}
