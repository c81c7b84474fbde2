/*
 * Looks up a public Throwable method named addSuppressed with exactly one Throwable parameter
 * once, at class load. It stores that method in addSuppressedMethod, or null when no such method
 * exists. Callers must check for null before invoking it.
 */
package suppress;

import java.lang.reflect.Method;

// Throwable.addSuppressed をリフレクションで取得して保持する(見つからなければ null)。
public abstract class SuppressionReflection {

    public static final Method addSuppressedMethod;

    static {
        Method result = null;
        Method[] throwableMethods = Throwable.class.getMethods();
        for (int index = 0, count = throwableMethods.length; index < count; ++index) {
            Method method = throwableMethods[index];
            if (method.getName().equals("addSuppressed")) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // A method with any other number of parameters gives null here, so it never
                // matches Throwable.class.
                Object onlyParameter = parameterTypes.length == 1 ? parameterTypes[0] : null;
                if (onlyParameter == Throwable.class) {
                    result = method;
                    // Stops at the first matching overload.
                    break;
                }
            }
        }
        addSuppressedMethod = result;
    }

}
