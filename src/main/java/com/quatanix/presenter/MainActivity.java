package com.quatanix.presenter;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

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

import c.f_2;

import com.google.android.gms.internal.measurement.m4_2;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onionnetwork.pro.R;

import config.LocalizedString;
import config.LocalizedStrings;
import config.ThemeConfig;

import e7.m_2;

import ea.DrawableHelper;

import app.event.EmptyEvent;

import f.o_2;

import j5.f5_2;

import j9.c_2;
import j9.d_2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Executors;

import q1.BindingAdapters;

import receiver.ActivityReceiver;

import service.ServiceMessage;

import t0.o0_2;

import ui.config.LiveDataObserver;
import ui.config.MainActivityHandler;
import ui.config.ResultCallback;
import ui.config.StateReceiver;
import ui.config.StatusTimerTask;
import ui.config.UiRunnable;
import ui.config.ViewModelInitializer;

public final class MainActivity extends o_2 {
    public static final int DEFAULT_STATE = 0;
    private static final String NOTIFICATION_PERMISSION_REQUEST = "android.permission.POST_NOTIFICATIONS";
    private static final String PREF_FIRST_RUN = "FIRST_RUN_4.3.7";

    public final c_2 mainModel$delegate;
    public final c_2 localizationModel$delegate;
    public final c_2 tunnelModel$delegate;
    public final c_2 vpnModel$delegate;
    public final c_2 fallbackModel$delegate;

    public final f_2 vpnPrepareLauncher;
    public final f_2 notificationPermissionLauncher;

    public WebViewBinding primaryWebPage;
    public WebViewBindingBase secondaryWebPage;
    public SharedPreferences prefs;
    public Timer timer;

    public final StateReceiver airplaneModeReceiver;
    public final StateReceiver connectivityReceiver;

    public MainActivity() {
        d_2 mode = d_2.SYNCHRONIZED;
        this.mainModel$delegate = com.bumptech.glide.f_2.l(mode, new ViewModelInitializer(this, 0));
        this.localizationModel$delegate = com.bumptech.glide.f_2.l(mode, new ViewModelInitializer(this, 1));
        this.tunnelModel$delegate = com.bumptech.glide.f_2.l(mode, new ViewModelInitializer(this, 2));
        this.vpnModel$delegate = com.bumptech.glide.f_2.l(mode, new ViewModelInitializer(this, 3));
        this.fallbackModel$delegate = com.bumptech.glide.f_2.l(mode, new ViewModelInitializer(this, 4));

        d.d_2 vpnContract = new d.d_2();
        ResultCallback vpnCallback = new ResultCallback(this, 0);
        String vpnKey = "activity_rq#" + z.getAndIncrement();
        this.vpnPrepareLauncher = A.d(vpnKey, this, vpnContract, vpnCallback);

        d.c_2 notificationContract = new d.c_2(0);
        ResultCallback notificationCallback = new ResultCallback(this, 1);
        String notificationKey = "activity_rq#" + z.getAndIncrement();
        this.notificationPermissionLauncher = A.d(notificationKey, this, notificationContract, notificationCallback);

        this.airplaneModeReceiver = new StateReceiver(this, 0);
        this.connectivityReceiver = new StateReceiver(this, 1);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        configureWindow(savedInstanceState);

        this.prefs = getSharedPreferences("prefs", 0);

        Timer updateTimer = new Timer(false);
        updateTimer.scheduleAtFixedRate(new StatusTimerTask(0, this), 0L, 1000L);
        this.timer = updateTimer;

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

        getTunnelModel().load();
        m4_2.o(new ConfigListLoader(getTunnelModel(), null));

        getVpnModel().refreshRequest.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 5)));
        getVpnModel().authenticationFailed.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 6)));
        getVpnModel().toggleVpnEvent.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 7)));
        getVpnModel().pageClickEvent.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 8)));
        getVpnModel().networkState.observe(this, new LiveDataObserver(0, new MainActivityHandler(this, 9)));

        MainViewModel vpn = getVpnModel();
        vpn.airplaneMode.setValue(Settings.System.getInt(getContentResolver(), "airplane_mode_on", 0) != 0);

        MainViewModel vpnModel = getVpnModel();
        try {
            vpnModel.activityReceiver = new ActivityReceiver(vpnModel);
            IntentFilter activityFilter = new IntentFilter("DT_ACTION_ACTIVITY");
            if (Build.VERSION.SDK_INT >= 34) {
                ContextCompat.registerReceiver(vpnModel.requireApplication(), vpnModel.activityReceiver, activityFilter, 4);
            } else {
                vpnModel.requireApplication().registerReceiver(vpnModel.activityReceiver, activityFilter);
            }
        } catch (Throwable t) {
            m4_2.g(t);
        }
        ServiceMessage.MSG_REGISTER_CLIENT.send(vpnModel.requireApplication());

        j9.f_2[] dialogs = new j9.f_2[]{
            new j9.f_2(new AssistantDialogFragment(), "DtDialogCheckUser"),
            new j9.f_2(new MessageDialogFragment(), "DtDialogMessage"),
            new j9.f_2(new ErrorDialogFragment(), "DtDialogError"),
            new j9.f_2(new VpnPermissionDeniedDialogFragment(), "DtDialogVpnPermissionDenied"),
            new j9.f_2(new OpenSettingsAssistantDialogFragment(), "DtDialogOpenSettingsAssistant"),
            new j9.f_2(new CleanAppDialogFragment(), "DtDialogCleanApp"),
            new j9.f_2(new ConfigDialogFragment(), "DtDialogConfig"),
            new j9.f_2(new AssistantPromptFragment(), "DtDialogUpdateConfigConfirmation"),
            new j9.f_2(new ConfigImportDialogFragment(), "DtDialogConfigImport"),
            new j9.f_2(new LoggerDialogFragment(), "DtDialogLogger"),
            new j9.f_2(new MenuDialogFragment(), "DtDialogMenu")
        };
        // Attach each dialog fragment under its tag, replacing any instance already present
        for (Map.Entry entry : (Set<Map.Entry>) k9.p_2.l0(dialogs).entrySet()) {
            t0.u_2 fragment = (t0.u_2) entry.getKey();
            String tag = (String) entry.getValue();
            o0_2 fragmentManager = j();
            t0.a_2 transaction = new t0.a_2(fragmentManager);
            t0.u_2 existing = j().A(tag);
            if (existing != null) {
                transaction.j(existing);
            }
            transaction.f(0, fragment, tag, 1);
            transaction.d(false);
        }

        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(this, NOTIFICATION_PERMISSION_REQUEST) != 0) {
            notificationPermissionLauncher.a(NOTIFICATION_PERMISSION_REQUEST);
        }

        if (prefs != null ? prefs.getBoolean(PREF_FIRST_RUN, true) : false) {
            FirebaseMessaging firebase = BindingAdapters.g();
            u5.g_2 firebaseApp = u5.g_2.c();
            firebaseApp.a();
            SharedPreferences p = firebaseApp.a.getSharedPreferences("com.google.firebase.messaging", 0);
            p.edit().putBoolean("export_to_big_query", true).apply();

            boolean enabled = firebase.h();
            com.bumptech.glide.d_2.A(firebase.b, firebase.c, enabled);

            FirebaseMessaging firebase2 = BindingAdapters.g();
            n5.q_2 task;
            if (!(Build.VERSION.SDK_INT >= 29)) {
                task = com.bumptech.glide.c_2.k(null);
            } else {
                n5.j_2 tcs = new n5.j_2();
                e7.t_2 worker = new e7.t_2(firebase2.b, true, tcs);
                firebase2.f.execute(worker);
                task = tcs.a;
            }
            task.a(new l.a_2(16), new m_2(firebase2, 3));

            FirebaseMessaging firebase3 = BindingAdapters.g();
            n5.q_2 tokenTask;
            if (firebase3.e() == null) {
                tokenTask = com.bumptech.glide.c_2.k(null);
            } else {
                n5.j_2 tcs = new n5.j_2();
                Executors.newSingleThreadExecutor(new l.c_2("Firebase-Messaging-Network-Io"))
                    .execute(new e7.p_2(firebase3, tcs));
                tokenTask = tcs.a;
            }

            e7.k_2 successListener = new e7.k_2();
            f4.p_2 executor = n5.k_2.a;
            n5.n_2 wrapper = new n5.n_2(executor, successListener);
            tokenTask.b.W(wrapper);
            tokenTask.n();

            SharedPreferences p2 = this.prefs;
            SharedPreferences.Editor edit = p2 != null ? p2.edit() : null;
            if (edit != null) {
                edit.putBoolean(PREF_FIRST_RUN, false);
                edit.apply();
            }
        }

        runOnUiThread(new UiRunnable(this, 1));

        try {
            IntentFilter airplaneFilter = new IntentFilter("android.intent.action.AIRPLANE_MODE");
            if (Build.VERSION.SDK_INT >= 34) {
                ContextCompat.registerReceiver(this, this.airplaneModeReceiver, airplaneFilter, 4);
            } else {
                registerReceiver(this.airplaneModeReceiver, airplaneFilter);
            }
        } catch (Throwable t) {
            m4_2.g(t);
        }

        try {
            IntentFilter connFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            if (Build.VERSION.SDK_INT >= 34) {
                ContextCompat.registerReceiver(this, this.connectivityReceiver, connFilter, 4);
            } else {
                registerReceiver(this.connectivityReceiver, connFilter);
            }
        } catch (Throwable t) {
            m4_2.g(t);
        }

        try {
            c6.c_2 crashlytics = (c6.c_2) u5.g_2.c().b(c6.c_2.class);
            if (crashlytics == null) {
                throw new NullPointerException("FirebaseCrashlytics component is not present.");
            }
            String str = com.bumptech.glide.c_2.p;
            if (str == null) return;
            crashlytics.a(str);
        } catch (Throwable t) {
            m4_2.g(t);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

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
        if (vpn.activityReceiver != null) {
            vpn.requireApplication().unregisterReceiver(vpn.activityReceiver);
            vpn.activityReceiver = null;
        }

        Timer t = this.timer;
        if (t != null) t.cancel();

        try {
            unregisterReceiver(this.airplaneModeReceiver);
        } catch (Throwable t2) {
            m4_2.g(t2);
        }

        try {
            unregisterReceiver(this.connectivityReceiver);
        } catch (Throwable t2) {
            m4_2.g(t2);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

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

        if (y8.z_2.i(getIntent().getAction(), "MESSAGE_LIMITER_ERROR")) {
            getIntent().setAction(null);
            LocalizedStrings strings = (LocalizedStrings) getLocalizationModel().localizedStrings.getValue();
            if (strings != null) {
                MainViewModel vpn = getVpnModel();
                LocalizedString title = strings.get("LBL_LIMITER_TITLE", "LIMITER");
                LocalizedString text = strings.get("LBL_LIMITER_TEXT", "Desculpe, mas atualmente o número máximo de conexões permitidas foi atingido. Por favor, tente novamente mais tarde ou entre em contato com o suporte para obter mais informações. Obrigado.");
                vpn.dialogMessage.setValue(new EmptyEvent(new DialogMessage(title.value, text.value)));
            }
        }

        long currentTime = System.currentTimeMillis();
        long lastTime = this.prefs != null ? this.prefs.getLong("lastTime", 0L) : 0L;
        boolean refreshNeeded = (currentTime - lastTime) / 1000 > 300;
        if (refreshNeeded) {
            getVpnModel().refreshRequest.setValue(new EmptyEvent(null));
        }
    }

    public final void configureWindow(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        win.setStatusBarColor(0);
        win.setNavigationBarColor(0);
        win.getDecorView().setSystemUiVisibility(1792);
        WindowManager.LayoutParams params = win.getAttributes();
        // Clear the translucent status and navigation bar flags
        params.flags &= 0xf3ffffff;
        win.setAttributes(params);
    }

    public final void reportError(Throwable th) {
        x8.a_2.b(this, "Error: " + th.getMessage()).show();

        MainViewModel vpn = getVpnModel();
        StringWriter sw2 = new StringWriter();
        PrintWriter pw = new PrintWriter(sw2);
        th.printStackTrace(pw);
        pw.flush();
        String trace = sw2.toString();
        y8.z_2.r("sw.toString()", trace);
        vpn.logger.c(trace, new Object[0]);
        c6.c_2 crashlytics = (c6.c_2) u5.g_2.c().b(c6.c_2.class);
        if (crashlytics == null) {
            throw new NullPointerException("FirebaseCrashlytics component is not present.");
        }
        // Queue the non-fatal exception on the Crashlytics background worker
        g6.r_2 controller = crashlytics.a.g;
        Thread thread = Thread.currentThread();
        long now = System.currentTimeMillis();
        g6.p_2 record = new g6.p_2(controller, now, th, thread);
        e7.x_2 worker = controller.e;
        worker.t(new f5_2(worker, 3, record));
    }

    public final void showErrorToast(EmptyEvent event) {
        if (event != null && !event.handled) {
            String content = (String) event.consume();
            if (getLocalizationModel().localizedStrings.getValue() == null) return;
            LocalizedStrings strings = (LocalizedStrings) getLocalizationModel().localizedStrings.getValue();
            if (strings != null) {
                LocalizedString ls = strings.get(content != null ? content : "", content != null ? content : "");
                String value = ls.value;
                if (value != null) {
                    ThemeConfig themeConfig = (ThemeConfig) getMainModel().getThemeConfig().getValue();
                    boolean enabled = themeConfig != null && y8.z_2.i(themeConfig.get("APP_ERROR_TOAST_ENABLED").value, Boolean.FALSE);
                    if (enabled) {
                        getVpnModel().logText.setValue(new EmptyEvent(value));
                    } else {
                        x8.a_2.b(this, com.bumptech.glide.d_2.h(value)).show();
                    }
                }
            }
        }
    }

    public final void showSuccessToast(EmptyEvent event) {
        if (event != null && !event.handled) {
            String content = (String) event.consume();
            if (getLocalizationModel().localizedStrings.getValue() == null) return;
            LocalizedStrings strings = (LocalizedStrings) getLocalizationModel().localizedStrings.getValue();
            if (strings != null && content != null) {
                String key = getString(R.string.config_updated);
                y8.z_2.r("getString(...)", key);
                LocalizedString ls = strings.get(content, key);
                String value = ls.value;
                if (value != null) {
                    ThemeConfig themeConfig = (ThemeConfig) getMainModel().getThemeConfig().getValue();
                    boolean enabled = themeConfig != null && y8.z_2.i(themeConfig.get("APP_SUCCESS_TOAST_ENABLED").value, Boolean.FALSE);
                    if (enabled) {
                        getVpnModel().dialogTitle.setValue(new EmptyEvent(value));
                    } else {
                        Spanned spanned = com.bumptech.glide.d_2.h(value);
                        Typeface typeface = x8.a_2.a;
                        x8.a_2.a(this, spanned, DrawableHelper.getDrawable(this, R.drawable.ic_check_white_24dp), ContextCompat.getColor(this, R.color.successColor), ContextCompat.getColor(this, R.color.defaultTextColor)).show();
                    }
                }
            }
        }
    }

    public final void restartServices() {
        Object result;
        try {
            getVpnModel().stop();
            getTunnelModel().reload();
            result = j9.k_2.a;
        } catch (Throwable t) {
            result = m4_2.g(t);
        }
        Throwable err = j9.h_2.a(result);
        if (err != null) reportError(err);
    }

    // after an update: a running connection restarts with the new data
    public final void restartServices(MainActivity activity) {
        if (Boolean.TRUE.equals(activity.getVpnModel().vpnRunning.getValue())) {
            activity.restartServices();
        }
    }

    public final c_2<LogSettings> getFallbackModel() {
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
