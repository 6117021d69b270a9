// Stand-in for Icepick's runtime: finds the generated "<Class>$$Icepick" helper of an object (or
// of its nearest superclass that has one) by reflection and lets it save or restore the state.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class Icepick {
    private static final Injector.Object<java.lang.Object> NO_OP = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<java.lang.Object>> INJECTORS = new HashMap<>();

    public static <T> void saveInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<java.lang.Object> injectorFor(Class<?> type) {
        Injector.Object<java.lang.Object> injector = INJECTORS.get(type);
        if (injector != null) {
            return injector;
        }
        try {
            Class<?> helper = Class.forName(type.getName() + "$$Icepick", true, type.getClassLoader());
            injector = (Injector.Object<java.lang.Object>) helper.getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            Class<?> parent = type.getSuperclass();
            // The search walks superclasses up to Object here; Icepick's runtime also stops at
            // android. and java. classes.
            injector = parent == null || parent == java.lang.Object.class ? NO_OP : injectorFor(parent);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create the state helper of " + type.getName(), e);
        }
        INJECTORS.put(type, injector);
        return injector;
    }
}
