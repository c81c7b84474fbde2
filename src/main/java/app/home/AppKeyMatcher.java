/*
 * Tests an AppKey: it passes when its package equals packageName, compared null-safely through
 * Objects.equals, and its user serial equals userSerial. Both kinds apply exactly the same test,
 * and the result is returned as a boxed Boolean.
 */
package app.home;

import app.callback.UnaryOperation;
import java.util.Objects;

public final class AppKeyMatcher implements UnaryOperation {

    public AppKeyMatcher(
            String packageName,
            long userSerial,
            int kind) {

        this.kind = kind;
        this.packageName = packageName;
        this.userSerial = userSerial;
    }


    public final int kind;

    public final String packageName;

    public final long userSerial;

    @Override
    public final Object apply(Object appRef) {
        AppKey ref = (AppKey) appRef;
        switch (this.kind) {
            case 0:
                return Objects.equals(ref.pkg, this.packageName) && ref.user == this.userSerial;
            default:
                return Objects.equals(ref.pkg, this.packageName) && ref.user == this.userSerial;
        }
    }
}
