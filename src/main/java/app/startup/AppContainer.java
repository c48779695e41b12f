/*
 * Holds the app's shared repositories and limiter settings in a map keyed by class, filled once in
 * the constructor, and creates view models from them. The static instance is set by
 * AppContainerInitializer, so any code that reads it relies on app start having run. Because each
 * view model gets the same repository instances, they all share one stored state.
 */
package app.startup;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.HashMap;
import java.util.Map;

import app.limiter.LimiterSettings;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;
import appconfig.LocalAppConfigRepository;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;
import localtext.LocalTextRepository;
import manager.ConfigManager;

// The app's dependency container: its single instances by class, and the factory of its view models.
public final class AppContainer implements ViewModelProvider.Factory {
    public static AppContainer instance;

    public final Application application;
    public final Map<Class<?>, Object> singletons = new HashMap<>();

    public AppContainer(Context context) {
        // The application context keeps the container from holding on to an activity.
        application = (Application) context.getApplicationContext();
        LocalAppConfigRepository configRepository = new LocalAppConfigRepository(application);
        singletons.put(LocalAppConfigRepository.class, configRepository);
        singletons.put(LocalTextRepository.class, new LocalTextRepository(application));
        singletons.put(ConfigManager.class, new ConfigManager(application));
        // An interval of 60 000 ms, so the limiter checks once a minute.
        singletons.put(LimiterSettings.class, new LimiterSettings(60_000L));
    }

    /**
     * The lookup ignores the qualifier and parameters and uses only the class; an unregistered
     * class gives null.
     */
    public Object get(Object qualifier, KClass<?> type, Function0<?> parameters) {
        return singletons.get(JvmClassMappingKt.getJavaClass(type));
    }

    @Override
    public <T extends ViewModel> T create(Class<T> type) {
        LocalAppConfigRepository configs = (LocalAppConfigRepository) singletons.get(LocalAppConfigRepository.class);
        LocalTextRepository texts = (LocalTextRepository) singletons.get(LocalTextRepository.class);
        // Classes are compared exactly, so a subclass of a listed view model falls through to the
        // default.
        if (type == ConfigLiveDataHolder.class) {
            return type.cast(new ConfigLiveDataHolder(application, configs));
        } else if (type == ConfigStateHolder.class) {
            return type.cast(new ConfigStateHolder(application, texts));
        } else if (type == ConfigListViewModel.class) {
            return type.cast(new ConfigListViewModel(application, configs));
        } else if (type == MainViewModel.class) {
            return type.cast(new MainViewModel(application, texts, configs));
        }
        // Any other requested type gets a LogSettings; type.cast throws if the type is not
        // assignable from it.
        return type.cast(new LogSettings(application));
    }
}
