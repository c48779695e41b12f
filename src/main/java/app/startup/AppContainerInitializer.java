package app.startup;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import java.util.Collections;
import java.util.List;

import appconfig.LocalAppConfigRepository;
import model.UserModel;

// Builds the dependency container at app start and sets up what the app's services read from it.
public final class AppContainerInitializer implements Initializer<AppContainer> {

    @Override
    public AppContainer create(Context context) {
        AppContainer container = new AppContainer(context);
        AppContainer.instance = container;
        FirebaseApp.initializeApp(context.getApplicationContext());
        // currentId is read once, from the config repository created just above.
        UserModel.currentId = ((LocalAppConfigRepository) container.singletons.get(LocalAppConfigRepository.class)).userModel().id;
        return container;
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // No other initializer has to run before this one.
        return Collections.emptyList();
    }
}
