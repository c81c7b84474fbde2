/*
 * Identifies an app entry by package, class and user. It gives that entry a string key, a JSON
 * form, and value equality over all three fields.
 */
package app.home;

import org.json.JSONException;
import org.json.JSONObject;
import text.StringsKt;
import java.util.Objects;

/** アプリを識別するキー（パッケージ・クラス・ユーザー）。 */
public final class AppKey {
    public final String pkg;
    public final String cls;
    public final long user;

    public AppKey(String pkg, String cls, long user) {
        this.pkg = pkg;
        this.cls = cls;
        this.user = user;
    }

    /**
     * Produces "pkg/cls#user", e.g. "com.ex/.Main#0" for package com.ex, class .Main and user 0.
     */
    public final String toKeyString() {
        return pkg + "/" + cls + "#" + user;
    }

    public final boolean isSpecial() {
        // A special entry is marked only by a class name starting with "#s:", not by its package
        // or user.
        return StringsKt.startsWith(cls, "#s:");
    }

    /**
     * The short keys p, c and u hold package, class and user.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObjectPut = new JSONObject().put("p", pkg).put("c", cls).put("u", user);
        return jSONObjectPut;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppKey)) {
            return false;
        }
        AppKey appKey = (AppKey) obj;
        if (!Objects.equals(this.pkg, appKey.pkg)) {
            return false;
        }
        if (!Objects.equals(this.cls, appKey.cls)) {
            return false;
        }
        return this.user == appKey.user;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as 31*(31*pkg + cls) + user, which matches equals, so equal keys
        // hash alike in sets and maps.
        return Long.hashCode(this.user) + ((this.cls.hashCode() + (this.pkg.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "AppKey(pkg=" + this.pkg + ", cls=" + this.cls + ", user=" + this.user + ")";
    }
}
