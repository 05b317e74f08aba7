/*
 * Service locator that maps an exact class object to either a fixed instance or a factory.
 * optional returns the registered singleton, or else a fresh factory result built from params on
 * every call, or else null. provide does the same lookup but throws IllegalArgumentException when
 * nothing is found. Registering again for the same class replaces the earlier entry.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

class DepsLocator {

    @Nullable
    private static DepsLocator instance;

    @NonNull
    private final Map<Class, DepsObj> instances = new HashMap<>();

    @Nullable
    public <T> T optional(@NonNull Class<T> cls) {
        return optional(cls, null);
    }

    @NonNull
    public <T> T provide(@NonNull Class<T> cls) {
        return provide(cls, null);
    }

    @Nullable
    public <T> T optional(@NonNull Class<T> cls, @Nullable Map<String, Object> params) {
        DepsObj obj = instances.get(cls);
        if (obj != null) {
            // The singleton is checked first. Entries made by the register methods set only one of
            // the two fields.
            if (obj.singleton != null) {
                return (T) obj.singleton;
            } else if (obj.factory != null) {
                // A factory may itself return null. optional passes that null on, and provide
                // turns it into an exception.
                return (T) obj.factory.create(params);
            }
        }
        return null;
    }

    @NonNull
    public <T> T provide(@NonNull Class<T> cls, @Nullable Map<String, Object> params) {
        T instance = optional(cls, params);
        if (instance == null) {
            throw new IllegalArgumentException("Cannot find instance/factory for " + cls.getCanonicalName());
        }
        return instance;
    }

    /**
     * Lazily creates one shared locator. Locators made with the public constructor keep their own
     * separate maps.
     */
    public static synchronized DepsLocator instance() {
        if (instance == null) {
            instance = new DepsLocator();
        }
        return instance;
    }

    public DepsLocator() {
    }

    public <T> void registerFactory(@NonNull Class<T> cls, @NonNull DepsFactory<T> factory) {
        instances.put(cls, new DepsObj(null, factory));
    }

    public void registerSingleton(@NonNull Class cls, @NonNull Object value) {
        instances.put(cls, new DepsObj(value, null));
    }

    /**
     * Stores current if it is non-null, otherwise failover, and returns whichever was stored. For
     * example, a null current registers failover and returns it.
     */
    @NonNull
    public <T> T registerSingletonOr(@NonNull Class<T> cls, @Nullable T current, @NonNull T failover) {
        if (current == null) {
            instances.put(cls, new DepsObj(failover, null));
            return failover;
        }
        instances.put(cls, new DepsObj(current, null));
        return current;
    }

    public static class DepsObj {
        @Nullable
        final Object singleton;
        @Nullable
        final DepsFactory factory;

        public DepsObj(@Nullable Object singleton, @Nullable DepsFactory factory) {
            this.singleton = singleton;
            this.factory = factory;
        }
    }

    public interface DepsFactory<T> {
        @Nullable
        T create(@Nullable Map<String, Object> params);
    }
}
