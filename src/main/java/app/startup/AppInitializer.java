/*
 * Finds startup components named in a metadata Bundle and creates each one once, building its
 * dependencies first. discoverAndInitialize collects the matching classes and passes each one to
 * initializeComponent. initializeComponent recurses through dependencies, caches every result in
 * initializedComponents and shares a set of classes still in progress to detect cycles.
 * getInstance hands out a single shared instance tied to the application context.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import com.onionnetwork.pro.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import support.InitializationException;

public final class AppInitializer {

    public static final Object LOCK = new Object();

    public static volatile AppInitializer sInstance;

    public final Context appContext;

    /**
     * Not cleared between calls to discoverAndInitialize, so classes found earlier are walked
     * again; those already created just return their cached object.
     */
    public final HashSet discoveredInitializers;

    public final HashMap initializedComponents;

    public AppInitializer(Context context) {
        this.appContext = context.getApplicationContext();
        this.discoveredInitializers = new HashSet<>();
        this.initializedComponents = new HashMap<>();
    }

    public final void discoverAndInitialize(Bundle bundle) {
        HashSet discoveredInitializers = this.discoveredInitializers;
        if (bundle != null) {
            String androidxStartup = appContext.getString(R.string.androidx_startup);
            HashSet initializing = new HashSet();
            try {
                // Metadata keys whose value is the startup marker are initializer class names.
                for (String key : bundle.keySet()) {
                    String value = bundle.getString(key, null);
                    if (androidxStartup.equals(value)) {
                        // A listed name that cannot be loaded raises ClassNotFoundException, which
                        // is wrapped below and ends the whole run; loaded classes that do not
                        // implement Initializer are skipped.
                        Class<?> clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            discoveredInitializers.add(clazz);
                        }
                    }
                }
                java.util.Iterator iterator = discoveredInitializers.iterator();
                while (iterator.hasNext()) {
                    initializeComponent((Class) iterator.next(), initializing);
                }
            } catch (ClassNotFoundException e) {
                throw new InitializationException(e);
            }
        }
    }

    public final Object initializeComponent(Class componentClass, HashSet set) {
        boolean v = Trace.isEnabled();
        Object result = null;
        try {
            if (v) {
                Trace.beginSection(componentClass.getSimpleName());
            }
            // The set holds the classes on the current initialization path.
            if (set.contains(componentClass)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", componentClass.getName()));
            }
            if (!initializedComponents.containsKey(componentClass)) {
                set.add(componentClass);
                try {
                    // Needs a no-argument constructor. Reflection errors, like any failure in
                    // dependencies or create, are wrapped by the catch below.
                    Initializer initializer = (Initializer) componentClass.getDeclaredConstructor().newInstance();
                    List dependencies = initializer.dependencies();
                    boolean empty = dependencies.isEmpty();
                    HashMap initialized = initializedComponents;
                    if (!empty) {
                        java.util.Iterator iterator = dependencies.iterator();
                        while (iterator.hasNext()) {
                            Class dependency = (Class) iterator.next();
                            if (!initialized.containsKey(dependency)) {
                                // Dependencies are built depth-first, so each one exists before
                                // this component's create runs, and a shared dependency is made
                                // once because the second request finds it cached. For a cycle A
                                // to B to A, the inner call for A throws IllegalStateException,
                                // B's catch wraps it and A's catch wraps it again, so callers get
                                // a nested InitializationException.
                                initializeComponent(dependency, set);
                            }
                        }
                    }
                    result = initializer.create(appContext);
                    set.remove(componentClass);
                    // Stored only after create succeeds, so a failed component is tried again by a
                    // later run with a fresh set.
                    initialized.put(componentClass, result);
                    return result;
                } catch (Throwable e) {
                    throw new InitializationException(e);
                }
            }
            return initializedComponents.get(componentClass);
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Double-checked locking on LOCK, with sInstance volatile. Once an instance exists, the
     * context passed by later callers is ignored.
     */
    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }
}
