/*
 * Runs the app's main screen. It ties the Android lifecycle to five lazily built view models, two
 * launchers, three broadcast receivers, a repeating timer, a set of tagged fragments and two
 * WebView pages. onCreate first sets up the window, then registers LiveData observers that route
 * each model event to a MainActivityHandler case, loads the config list, registers receivers and
 * fragments, and on first run performs one-time Firebase Messaging setup. onResume and onPause
 * pass lifecycle calls to the WebViews, and onDestroy releases what onCreate registered. Errors
 * from restarts are sent to a toast, the model logger and Crashlytics.
 */
package com.quatanix.presenter;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.checkuser.AssistantDialogFragment;
import app.checkuser.AssistantPromptFragment;
import app.checkuser.CleanAppDialogFragment;
import app.checkuser.ConfigDialogFragment;
import app.checkuser.ConfigImportDialogFragment;
import app.checkuser.ErrorDialogFragment;
import app.checkuser.LoggerDialogFragment;
import app.checkuser.MenuDialogFragment;
import app.checkuser.MessageDialogFragment;
import app.checkuser.OpenSettingsAssistantDialogFragment;
import app.checkuser.VpnPermissionDeniedDialogFragment;
import app.ui.binding.WebViewBinding;
import app.ui.binding.WebViewBindingBase;
import app.viewmodel.ConfigListLoader;
import app.viewmodel.ConfigListViewModel;
import app.viewmodel.ConfigLiveDataHolder;
import app.viewmodel.ConfigStateHolder;
import app.viewmodel.DialogMessage;
import app.viewmodel.LogSettings;
import app.viewmodel.MainViewModel;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.tasks.DirectExecutor;
import com.google.android.gms.tasks.MainThreadExecutor;
import com.google.android.gms.tasks.OnSuccessCompletionListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsWorker;
import com.google.firebase.crashlytics.internal.common.NonFatalWriteTask;
import com.google.firebase.crashlytics.internal.common.WorkerTask;
import com.google.firebase.messaging.DeleteTokenSuccessListener;
import com.google.firebase.messaging.DeleteTokenTask;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.NotificationDelegationTask;
import com.google.firebase.messaging.ProxyNotificationPreferences;
import com.google.firebase.messaging.ProxyRetentionListener;
import com.onionnetwork.pro.R;

import app.model.LocalizedString;
import app.model.LocalizedStrings;
import app.model.ThemeConfig;

import drawables.DrawableHelper;

import app.event.EmptyEvent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import model.UserModel;

import platform.KotlinCalls;

import receiver.ActivityReceiver;

import service.ServiceMessage;

import toast.ToastHelper;
import ui.config.LiveDataObserver;
import ui.config.MainActivityHandler;
import ui.config.ResultCallback;
import ui.config.StateReceiver;
import ui.config.StatusTimerTask;
import ui.config.UiRunnable;
import ui.config.ViewModelInitializer;

public final class MainActivity extends AppCompatActivity {
    /**
     * Public constant. It is not read anywhere in this class.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * Runtime permission name. It is checked and requested only on Android 13 and above.
     */
    private static final String NOTIFICATION_PERMISSION_REQUEST = "android.permission.POST_NOTIFICATIONS";
    /**
     * Preference key for the one-time first-run block in onCreate. Changing the key makes that
     * block run again on every existing install.
     */
    private static final String PREF_FIRST_RUN = "FIRST_RUN_4.3.7";

    /**
     * Each delegate builds its model on first getValue through ViewModelInitializer with its own
     * index, so nothing is created until a getter is called.
     */
    public final Lazy mainModel$delegate;
    public final Lazy localizationModel$delegate;
    public final Lazy tunnelModel$delegate;
    public final Lazy vpnModel$delegate;
    public final Lazy fallbackModel$delegate;

    /**
     * Launchers are created in the constructor because the AndroidX result API requires
     * registration before the activity reaches STARTED. Registering them later would throw.
     */
    public final ActivityResultLauncher<Intent> vpnPrepareLauncher;
    public final ActivityResultLauncher<String> notificationPermissionLauncher;

    /**
     * These bindings are never assigned in this class. Every use checks for null and for a null
     * webView before calling into the WebView.
     */
    public WebViewBinding primaryWebPage;
    public WebViewBindingBase secondaryWebPage;
    public SharedPreferences prefs;
    /**
     * Created in onCreate and cancelled in onDestroy. It stays null until onCreate runs.
     */
    public Timer timer;

    /**
     * Registered in onCreate and unregistered in onDestroy. Both receivers are StateReceiver
     * instances, and index 0 or 1 selects how each one behaves.
     */
    public final StateReceiver airplaneModeReceiver;
    public final StateReceiver connectivityReceiver;

    public MainActivity() {
        // The integer index selects which model the initializer produces. The getters below cast
        // each result to a fixed type, so an index must keep matching its getter.
        this.mainModel$delegate = LazyKt.lazy(new ViewModelInitializer(this, 0));
        this.localizationModel$delegate = LazyKt.lazy(new ViewModelInitializer(this, 1));
        this.tunnelModel$delegate = LazyKt.lazy(new ViewModelInitializer(this, 2));
        this.vpnModel$delegate = LazyKt.lazy(new ViewModelInitializer(this, 3));
        this.fallbackModel$delegate = LazyKt.lazy(new ViewModelInitializer(this, 4));

        // The result of the VPN preparation intent goes to ResultCallback case 0. The notification
        // permission result goes to case 1.
        this.vpnPrepareLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ResultCallback<>(this, 0));

        this.notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultCallback<>(this, 1));

        this.airplaneModeReceiver = new StateReceiver(this, 0);
        this.connectivityReceiver = new StateReceiver(this, 1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run first, because configureWindow is the method that calls super.onCreate. Any
        // later work that touches the lifecycle or fragments depends on that call.
        configureWindow(savedInstanceState);

        // Private app preferences file. It holds the first-run flag and the "lastTime" value that
        // onResume reads.
        this.prefs = getSharedPreferences("prefs", MODE_PRIVATE);

        // A non-daemon timer. The task runs at once and then every 1000 ms, on the timer's own
        // thread rather than the UI thread, until onDestroy cancels it.
        Timer updateTimer = new Timer(false);
        updateTimer.scheduleAtFixedRate(new StatusTimerTask(0, this), 0L, 1000L);
        this.timer = updateTimer;

        // Observers are bound to this activity's lifecycle. They receive values only while the
        // activity is at least STARTED and are removed on destroy, so no manual unsubscribe is
        // needed. Each MainActivityHandler index chooses the reaction to one stream.
        getMainModel().getThemeConfig().observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 19)));
        getMainModel().configUpdated.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 10)));
        getMainModel().layoutUpdated.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 11)));
        getMainModel().textsUpdated.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 12)));
        getMainModel().colorsUpdated.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 13)));
        getMainModel().imagesUpdated.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 14)));
        getMainModel().iconsUpdated.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 15)));
        getMainModel().buttonsUpdated.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 16)));
        getLocalizationModel().languageChanged.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 17)));
        getLocalizationModel().stringsChanged.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 18)));
        getTunnelModel().configsUpdated.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 0)));
        getTunnelModel().categories.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 1)));
        getTunnelModel().configClickEvent.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 2)));
        getTunnelModel().importEvent.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 3)));
        getTunnelModel().updateEvent.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 4)));

        // load() runs first, then runBlocking blocks the main thread until ConfigListLoader
        // finishes. onCreate does not continue until the list load returns.
        getTunnelModel().load();
        KotlinCalls.runBlocking(new ConfigListLoader(getTunnelModel(), null));

        getVpnModel().refreshRequest.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 5)));
        getVpnModel().authenticationFailed.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 6)));
        getVpnModel().toggleVpnEvent.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 7)));
        getVpnModel().pageClickEvent.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 8)));
        getVpnModel().networkState.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 9)));

        MainViewModel vpn = getVpnModel();
        // Seeds the airplane-mode value from system settings before any broadcast arrives. A
        // missing setting defaults to 0, which means false. Any nonzero value, for example 1,
        // means true.
        vpn.airplaneMode.setValue(Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0) != 0);

        MainViewModel vpnModel = getVpnModel();
        try {
            // The receiver is stored on the model and registered on the application context, not
            // on this activity. onDestroy therefore unregisters it through requireApplication() as
            // well.
            vpnModel.activityReceiver = new ActivityReceiver(vpnModel);
            IntentFilter activityFilter = new IntentFilter("DT_ACTION_ACTIVITY");
            // From Android 14 on, receivers registered at runtime must declare an export flag.
            // RECEIVER_NOT_EXPORTED keeps this action limited to the app's own senders.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ContextCompat.registerReceiver(vpnModel.requireApplication(), vpnModel.activityReceiver, activityFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            } else {
                vpnModel.requireApplication().registerReceiver(vpnModel.activityReceiver, activityFilter);
            }
        } catch (Throwable t) {
            // Registration errors are caught and wrapped, so the client registration and the rest
            // of onCreate still run.
            KotlinCalls.failure(t);
        }
        // Sends the register-client service message through the application context. This happens
        // even if the receiver registration above failed.
        ServiceMessage.MSG_REGISTER_CLIENT.send(vpnModel.requireApplication());

        Pair[] dialogs = new Pair[]{
            new Pair(new AssistantDialogFragment(), "DtDialogCheckUser"),
            new Pair(new MessageDialogFragment(), "DtDialogMessage"),
            new Pair(new ErrorDialogFragment(), "DtDialogError"),
            new Pair(new VpnPermissionDeniedDialogFragment(), "DtDialogVpnPermissionDenied"),
            new Pair(new OpenSettingsAssistantDialogFragment(), "DtDialogOpenSettingsAssistant"),
            new Pair(new CleanAppDialogFragment(), "DtDialogCleanApp"),
            new Pair(new ConfigDialogFragment(), "DtDialogConfig"),
            new Pair(new AssistantPromptFragment(), "DtDialogUpdateConfigConfirmation"),
            new Pair(new ConfigImportDialogFragment(), "DtDialogConfigImport"),
            new Pair(new LoggerDialogFragment(), "DtDialogLogger"),
            new Pair(new MenuDialogFragment(), "DtDialogMenu")
        };
        // Attach each dialog fragment under its tag, replacing any instance already present
        for (Map.Entry entry : (Set<Map.Entry>) MapsKt.mapOf(dialogs).entrySet()) {
            // In the map built from the pairs, the fragment instance is the key and the tag is the
            // value. Each new instance is a distinct key, so all eleven pairs survive.
            Fragment fragment = (Fragment) entry.getKey();
            String tag = (String) entry.getValue();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // On recreation, the fragment manager may already hold a fragment under this tag.
            // Removing it first keeps exactly one fragment per tag.
            Fragment existing = getSupportFragmentManager().findFragmentByTag(tag);
            if (existing != null) {
                transaction.remove(existing);
            }
            // Container id 0 adds the fragment without placing it in any view. commit() is
            // asynchronous, so the fragment is attached after this loop returns.
            transaction.add(0, fragment, tag);
            transaction.commit();
        }

        // POST_NOTIFICATIONS is a runtime permission only from Android 13. On older versions the
        // check is skipped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, NOTIFICATION_PERMISSION_REQUEST) != PackageManager.PERMISSION_GRANTED) {
            notificationPermissionLauncher.launch(NOTIFICATION_PERMISSION_REQUEST);
        }

        // A missing key reads as true, so the block runs on the first launch that sees this key.
        // If prefs were null, the block would be skipped.
        if (prefs != null ? prefs.getBoolean(PREF_FIRST_RUN, true) : false) {
            FirebaseMessaging firebase = FirebaseMessaging.getInstance();
            FirebaseApp firebaseApp = FirebaseApp.getInstance();
            firebaseApp.checkNotDeleted();
            SharedPreferences p = firebaseApp.applicationContext.getSharedPreferences("com.google.firebase.messaging", 0);
            // Writes the export flag directly into Firebase Messaging's own preferences file,
            // which belongs to the default FirebaseApp.
            p.edit().putBoolean("export_to_big_query", true).apply();

            // Applies the current proxy-retention setting through the messaging RPC.
            boolean enabled = firebase.isProxyRetentionEnabled();
            ProxyNotificationPreferences.setProxyRetention(firebase.context, firebase.rpc, enabled);

            FirebaseMessaging firebase2 = FirebaseMessaging.getInstance();
            Task task;
            // Notification delegation applies only from Android 10 (Q). Below that, an
            // already-completed task with a null result lets the listener run immediately.
            if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                task = Tasks.forResult(null);
            } else {
                TaskCompletionSource tcs = new TaskCompletionSource();
                NotificationDelegationTask worker = new NotificationDelegationTask(firebase2.context, true, tcs);
                firebase2.initExecutor.execute(worker);
                task = tcs.getTask();
            }
            // DirectExecutor runs the success listener on whichever thread completes the task.
            task.addOnSuccessListener(new DirectExecutor(16), new ProxyRetentionListener(firebase2, 3));

            FirebaseMessaging firebase3 = FirebaseMessaging.getInstance();
            Task tokenTask;
            // If no token is stored, there is nothing to delete and a completed null task is used.
            // Otherwise deletion runs on a newly created single-thread network executor.
            if (firebase3.getStoredToken() == null) {
                tokenTask = Tasks.forResult(null);
            } else {
                TaskCompletionSource tcs = new TaskCompletionSource();
                Executors.newSingleThreadExecutor(new NamedThreadFactory("Firebase-Messaging-Network-Io"))
                    .execute(new DeleteTokenTask(firebase3, tcs));
                tokenTask = tcs.getTask();
            }

            DeleteTokenSuccessListener successListener = new DeleteTokenSuccessListener();
            MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
            OnSuccessCompletionListener wrapper = new OnSuccessCompletionListener(executor, successListener);
            // The listener is queued directly, and then flushIfComplete is called. This delivers
            // the result even when the task has already finished, as with Tasks.forResult(null).
            tokenTask.listenerQueue.add(wrapper);
            tokenTask.flushIfComplete();

            // The flag is cleared right after the tasks are queued, not when they finish. The
            // block therefore runs once, whatever the task outcomes are.
            SharedPreferences p2 = this.prefs;
            SharedPreferences.Editor edit = p2 != null ? p2.edit() : null;
            if (edit != null) {
                edit.putBoolean(PREF_FIRST_RUN, false);
                edit.apply();
            }
        }

        // onCreate is already on the UI thread, so runOnUiThread runs UiRunnable case 1
        // immediately, not later.
        runOnUiThread(new UiRunnable(this, 1));

        try {
            // Each registration has its own try block. A failure for the airplane receiver does
            // not stop the connectivity receiver from being registered.
            IntentFilter airplaneFilter = new IntentFilter("android.intent.action.AIRPLANE_MODE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ContextCompat.registerReceiver(this, this.airplaneModeReceiver, airplaneFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.airplaneModeReceiver, airplaneFilter);
            }
        } catch (Throwable t) {
            KotlinCalls.failure(t);
        }

        try {
            IntentFilter connFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ContextCompat.registerReceiver(this, this.connectivityReceiver, connFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.connectivityReceiver, connFilter);
            }
        } catch (Throwable t) {
            KotlinCalls.failure(t);
        }

        try {
            // If the Crashlytics component is absent, the thrown NullPointerException is caught
            // below, so onCreate finishes without a user id.
            FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
            if (crashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            String str = UserModel.currentId;
            // When no current user id is set, onCreate returns here. This is safe only because
            // this is the last step.
            if (str == null) return;
            crashlytics.setUserId(str);
        } catch (Throwable t) {
            KotlinCalls.failure(t);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Each WebView is destroyed after super.onDestroy. The null checks cover bindings that
        // were never set.
        if (this.primaryWebPage != null) {
            WebViewBinding web = this.primaryWebPage;
            WebView view = web != null ? web.webView : null;
            if (view != null) view.destroy();
        }
        if (this.secondaryWebPage != null) {
            WebViewBindingBase web2 = this.secondaryWebPage;
            WebView view2 = web2 != null ? web2.webView : null;
            if (view2 != null) view2.destroy();
        }

        MainViewModel vpn = getVpnModel();
        // The receiver field is set to null after unregistering, so a second call does not
        // unregister it twice.
        if (vpn.activityReceiver != null) {
            vpn.requireApplication().unregisterReceiver(vpn.activityReceiver);
            vpn.activityReceiver = null;
        }

        Timer t = this.timer;
        // Stops the one-second status task, so it no longer runs after the activity is gone.
        if (t != null) t.cancel();

        try {
            // Unregistering a receiver that was never registered throws. The try block covers the
            // case where registration failed in onCreate.
            unregisterReceiver(this.airplaneModeReceiver);
        } catch (Throwable t2) {
            KotlinCalls.failure(t2);
        }

        try {
            unregisterReceiver(this.connectivityReceiver);
        } catch (Throwable t2) {
            KotlinCalls.failure(t2);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Mirrors onPause: both pages resume their WebViews whenever the activity resumes.
        WebViewBinding primaryDialog = this.primaryWebPage;
        if (primaryDialog != null) {
            WebView w = primaryDialog.webView;
            if (w != null) w.onResume();
        }
        WebViewBindingBase secondaryDialog = this.secondaryWebPage;
        if (secondaryDialog != null) {
            WebView w2 = secondaryDialog.webView;
            if (w2 != null) w2.onResume();
        }

        // The action is cleared before anything else, so the message appears for only one resume.
        // If the strings are not loaded yet, the message is not shown, and it does not appear on
        // later resumes either.
        if (Objects.equals(getIntent().getAction(), "MESSAGE_LIMITER_ERROR")) {
            getIntent().setAction(null);
            LocalizedStrings strings = (LocalizedStrings) getLocalizationModel().strings.getValue();
            if (strings != null) {
                MainViewModel vpn = getVpnModel();
                LocalizedString title = strings.get("LBL_LIMITER_TITLE", "LIMITER");
                // The localized title and text are looked up from the loaded strings. The result
                // is posted as a one-shot dialog event on the VPN model.
                LocalizedString text = strings.get("LBL_LIMITER_TEXT", "Desculpe, mas atualmente o número máximo de conexões permitidas foi atingido. Por favor, tente novamente mais tarde ou entre em contato com o suporte para obter mais informações. Obrigado.");
                vpn.dialogMessage.setValue(new EmptyEvent(new DialogMessage(title.text, text.text)));
            }
        }

        long currentTime = System.currentTimeMillis();
        // A missing key or null prefs gives 0, so the elapsed time is huge and a refresh is always
        // requested.
        long lastTime = this.prefs != null ? this.prefs.getLong("lastTime", 0L) : 0L;
        // Integer division truncates to whole seconds. A gap of 300999 ms gives 300, which is not
        // more than 300, so nothing happens. A gap of 301000 ms gives 301, which triggers a
        // refresh.
        boolean refreshNeeded = (currentTime - lastTime) / 1000 > 300;
        if (refreshNeeded) {
            getVpnModel().refreshRequest.setValue(new EmptyEvent(null));
        }
    }

    public final void configureWindow(Bundle savedInstanceState) {
        // This is the activity's only super.onCreate call. The method must be called once, from
        // onCreate, before any other setup.
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // Transparent status and navigation bars, combined with the LAYOUT_* flags, let content
        // draw behind the system bars while the bars stay visible.
        win.setStatusBarColor(0);
        win.setNavigationBarColor(0);
        win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowManager.LayoutParams params = win.getAttributes();
        // Clear the translucent status and navigation bar flags
        params.flags &= ~(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        win.setAttributes(params);
    }

    public final void reportError(Throwable th) {
        // If the throwable has no message, string concatenation shows "Error: null".
        ToastHelper.makeErrorToast(this, "Error: " + th.getMessage()).show();

        MainViewModel vpn = getVpnModel();
        // The full stack trace is written into a string so it can be added to the model's logger
        // as a single entry.
        StringWriter sw2 = new StringWriter();
        PrintWriter pw = new PrintWriter(sw2);
        th.printStackTrace(pw);
        pw.flush();
        String trace = sw2.toString();
        Intrinsics.checkNotNullExpressionValue(trace, "sw.toString()");
        vpn.logger.add(trace, new Object[0]);
        FirebaseCrashlytics crashlytics = FirebaseApp.getInstance().get(FirebaseCrashlytics.class);
        // Unlike in onCreate, a missing Crashlytics component throws out of this method to the
        // caller.
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        // Queue the non-fatal exception on the Crashlytics background worker
        CrashlyticsController controller = crashlytics.core.controller;
        Thread thread = Thread.currentThread();
        long now = System.currentTimeMillis();
        // The record captures the current time and thread now, before it is queued, so they
        // describe the moment of reporting and not when the worker runs.
        NonFatalWriteTask record = new NonFatalWriteTask(controller, now, th, thread);
        CrashlyticsWorker worker = controller.backgroundWorker;
        worker.submit(new WorkerTask(worker, 3, record));
    }

    public final void showErrorToast(EmptyEvent event) {
        // The content is read only when the event is not yet marked handled. A null content is
        // replaced by an empty string for the lookup.
        if (event != null && !event.handled) {
            String content = (String) event.getContentIfNotHandled();
            if (getLocalizationModel().strings.getValue() == null) return;
            LocalizedStrings strings = (LocalizedStrings) getLocalizationModel().strings.getValue();
            if (strings != null) {
                LocalizedString ls = strings.get(content != null ? content : "", content != null ? content : "");
                String value = ls.text;
                if (value != null) {
                    ThemeConfig themeConfig = (ThemeConfig) getMainModel().getThemeConfig().getValue();
                    // The event is forwarded to the model's showErrorToast only when the theme
                    // entry equals Boolean.FALSE. With no theme config, or any other value, a
                    // native toast is shown with the text parsed as legacy HTML.
                    boolean enabled = themeConfig != null && Objects.equals(themeConfig.get("APP_ERROR_TOAST_ENABLED").value, Boolean.FALSE);
                    if (enabled) {
                        getVpnModel().showErrorToast.setValue(new EmptyEvent(value));
                    } else {
                        ToastHelper.makeErrorToast(this, HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY)).show();
                    }
                }
            }
        }
    }

    public final void showSuccessToast(EmptyEvent event) {
        if (event != null && !event.handled) {
            String content = (String) event.getContentIfNotHandled();
            if (getLocalizationModel().strings.getValue() == null) return;
            LocalizedStrings strings = (LocalizedStrings) getLocalizationModel().strings.getValue();
            // Nothing is shown for null content. The lookup also passes the text of
            // R.string.config_updated.
            if (strings != null && content != null) {
                String key = getString(R.string.config_updated);
                Intrinsics.checkNotNullExpressionValue(key, "getString(...)");
                LocalizedString ls = strings.get(content, key);
                String value = ls.text;
                if (value != null) {
                    ThemeConfig themeConfig = (ThemeConfig) getMainModel().getThemeConfig().getValue();
                    // Uses the same theme rule as showErrorToast, with APP_SUCCESS_TOAST_ENABLED.
                    // A native toast adds a check icon and the success and default text colours.
                    boolean enabled = themeConfig != null && Objects.equals(themeConfig.get("APP_SUCCESS_TOAST_ENABLED").value, Boolean.FALSE);
                    if (enabled) {
                        getVpnModel().showSuccessToast.setValue(new EmptyEvent(value));
                    } else {
                        Spanned spanned = HtmlCompat.fromHtml(value, HtmlCompat.FROM_HTML_MODE_LEGACY);
                        ToastHelper.makeToast(this, spanned, DrawableHelper.getDrawable(this, R.drawable.ic_check_white_24dp), ContextCompat.getColor(this, R.color.successColor), ContextCompat.getColor(this, R.color.defaultTextColor)).show();
                    }
                }
            }
        }
    }

    public final void restartServices() {
        Object result;
        try {
            // Stops the VPN first and then reloads the tunnel model. If stop() throws, reload() is
            // skipped.
            getVpnModel().stop();
            getTunnelModel().reload();
            result = Unit.INSTANCE;
        } catch (Throwable t) {
            // Mimics Kotlin's runCatching. Success is Unit and failure is a wrapped throwable,
            // which exceptionOrNull unwraps for reportError.
            result = KotlinCalls.failure(t);
        }
        Throwable err = KotlinCalls.exceptionOrNull(result);
        if (err != null) reportError(err);
    }

    // after an update: a running connection restarts with the new data
    public final void restartServices(MainActivity activity) {
        // Only an exact TRUE restarts. A null or false value leaves services alone. The check
        // reads the VPN model of the activity passed in, not necessarily this one.
        if (Boolean.TRUE.equals(activity.getVpnModel().vpnRunning.getValue())) {
            activity.restartServices();
        }
    }

    public final Lazy<LogSettings> getFallbackModel() {
        // Returns the unresolved Lazy, so calling this does not build the model.
        return this.fallbackModel$delegate;
    }

    public final ConfigLiveDataHolder getMainModel() {
        return (ConfigLiveDataHolder) this.mainModel$delegate.getValue();
    }

    public final ConfigStateHolder getLocalizationModel() {
        return (ConfigStateHolder) this.localizationModel$delegate.getValue();
    }

    public final ConfigListViewModel getTunnelModel() {
        return (ConfigListViewModel) this.tunnelModel$delegate.getValue();
    }

    public final MainViewModel getVpnModel() {
        return (MainViewModel) this.vpnModel$delegate.getValue();
    }

    @Override
    public final void onBackPressed() {
        boolean canGoBack = false;
        // Only the secondary page's history is walked back. The primary page never consumes the
        // back press.
        if (this.secondaryWebPage != null) {
            WebViewBindingBase sw = this.secondaryWebPage;
            WebView wv = sw != null ? sw.webView : null;
            if (wv != null && wv.canGoBack()) canGoBack = true;
        }
        if (canGoBack) {
            WebViewBindingBase sw2 = this.secondaryWebPage;
            WebView wv2 = sw2 != null ? sw2.webView : null;
            if (wv2 != null) wv2.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses each WebView while the activity is paused. onResume resumes both pages again.
        if (this.primaryWebPage != null) {
            WebViewBinding pd = this.primaryWebPage;
            WebView wv = pd != null ? pd.webView : null;
            if (wv != null) wv.onPause();
        }
        if (this.secondaryWebPage != null) {
            WebViewBindingBase sd = this.secondaryWebPage;
            WebView wv2 = sd != null ? sd.webView : null;
            if (wv2 != null) wv2.onPause();
        }
    }
}
