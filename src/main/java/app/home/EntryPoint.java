/*
 * Predicate over AppKey entries: true when an entry has the given package and user serial.
 * kind tells the caller's list apart (1 a group's apps, 0 the dock); both match the same way.
 */
package app.home;

import kotlin.jvm.functions.Function1;
import java.util.Objects;

public final class EntryPoint implements Function1<Object, Boolean> {
    public final String pkg;
    public final long user;
    public final int kind;

    public EntryPoint(String pkg, long user, int kind) {
        this.pkg = pkg;
        this.user = user;
        this.kind = kind;
    }

    @Override
    public Boolean invoke(Object o) {
        AppKey k = (AppKey) o;
        return Objects.equals(k.pkg, pkg) && k.user == user;
    }
}
