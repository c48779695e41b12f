/*
 * Turns events from the main activity's view models into actions, and builds the activity's
 * content view. Each instance is fixed to one activity and one integer `type` when it is created.
 * Types 0–18 treat the argument as a one-shot EmptyEvent and run toasts, VPN start or stop,
 * analytics, settings screens, reloads and similar. Every other type treats the argument as a
 * ThemeConfig and inflates either the WebView layout or the native layout. The layout path sets
 * the activity's `primaryWebPage` or `secondaryWebPage`, and types 3 and 5 later read those roots,
 * so those types do less if no layout has been built yet.
 */
package ui.config

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.VpnService
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import app.bridge.ServiceBridge
import app.event.EmptyEvent
import app.launcher.ServiceLauncher
import app.limiter.LimiterSettings
import service.ServiceMessage
import app.model.ThemeConfig
import app.startup.AppContainer
import app.ui.binding.VpnStatusBinding
import app.ui.binding.WebViewBindingBase
import app.viewmodel.ConfigLiveDataHolder
import app.viewmodel.ConfigListViewModel
import app.viewmodel.ConfigStateHolder
import app.viewmodel.ErrorMessage
import com.quatanix.presenter.MainActivity
import com.quatanix.presenter.WebViewActivity
import com.google.android.gms.internal.measurement.LogEventCommand
import com.google.android.gms.internal.measurement.MeasurementClient
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.AnalyticsHolder
import com.google.firebase.analytics.FirebaseAnalytics
import com.onionnetwork.pro.R
import databinding.BindingInflater
import kotlinx.coroutines.launch
import model.UserModel
import toast.ToastHelper
import kotlin.jvm.internal.Lambda

/**
 * The cast inside `invoke` depends on `type`. An instance created with a type that does not match
 * the value it receives throws ClassCastException on the first call.
 */
class MainActivityHandler(val activity: MainActivity, val type: Int) : Lambda<Unit>(1), (Any?) -> Unit
{

    override fun invoke(it: Any?)
    {
        // The range is inclusive, so 18 still goes to `handle`. For example, 19 or -1 takes the
        // layout branch.
        when (type)
        {
            in 0..18        -> handle(it as EmptyEvent?)
            else            -> with(activity)
            {
                // A null config makes `webviewEnabled` false, so the native layout and
                // ConfigFragment are used.
                val config = it as ThemeConfig?
                val webviewEnabled = config?.get("APP_LAYOUT_WEBVIEW_ENABLED")?.value == true && packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW)
                if (!webviewEnabled)
                {
                    // ConfigFragment is placed only for the native layout. `replace` removes
                    // whatever fragment is in `R.id.container`, and `commit` applies the change
                    // asynchronously.
                    val ft = supportFragmentManager.beginTransaction()
                    ft.replace(R.id.container, ConfigFragment(), "config")
                    ft.commit()
                }

                val view: View?
                if (this.packageManager.hasSystemFeature(PackageManager.FEATURE_WEBVIEW) && webviewEnabled)
                {
                    val webBinding = BindingInflater.inflate(layoutInflater, R.layout.layout_webview, null)
                    // Stored on the activity so type 5 can use this root to post the delayed
                    // service restart.
                    this.secondaryWebPage = webBinding as WebViewBindingBase?
                    this.secondaryWebPage?.setLogModel(localizationModel)
                    this.secondaryWebPage?.setConfig(mainModel)
                    this.secondaryWebPage?.setConnectionModel(vpnModel)
                    this.secondaryWebPage?.setVpnState(tunnelModel)
                    // Only the current `fallbackModel.value` is passed here. A later value reaches
                    // this binding only if it is set again.
                    this.secondaryWebPage?.setSessionModel(this.fallbackModel.value)
                    // With a lifecycle owner, LiveData used in binding expressions keeps the views
                    // updated while the activity is active.
                    this.secondaryWebPage?.setLifecycleOwner(activity)
                    view = this.secondaryWebPage?.root
                }
                else
                {
                    val mainBinding = BindingInflater.inflate(layoutInflater, R.layout.activity_main, null)
                    this.primaryWebPage = mainBinding as VpnStatusBinding?
                    val bindingImpl = this.primaryWebPage as VpnStatusBinding?
                    if (bindingImpl != null)
                    {
                        // sets the localization variable directly on the generated binding
                        bindingImpl.stateHolder = localizationModel
                        // The dirty bit is set under the binding's lock before
                        // `notifyPropertyChanged` and `requestRebind`. The next rebind then
                        // re-evaluates the expressions that depend on the variable just assigned.
                        synchronized(bindingImpl)
                        {
                            bindingImpl.dirtyFlags = bindingImpl.dirtyFlags or 0x100L
                        }
                        bindingImpl.notifyPropertyChanged(8)
                        bindingImpl.requestRebind()
                    }
                    this.primaryWebPage?.setNetworkInfo(mainModel)
                    this.primaryWebPage?.setNetworkState(vpnModel)
                    this.primaryWebPage?.setStatus(tunnelModel)
                    this.primaryWebPage?.setSettings(this.fallbackModel.value)
                    this.primaryWebPage?.setLifecycleOwner(activity)
                    view = this.primaryWebPage?.root
                }
                // All binding variables are assigned before the view is attached.
                // `restoreSelection` runs only after the content view is in place.
                setContentView(view)
                tunnelModel.restoreSelection()
            }
        }
    }

    // Most branches follow one pattern: skip null or already handled events, consume the event
    // with `getContentIfNotHandled`, then act. Types 0, 1, 10, 11, 17 and 18 pass the event
    // straight to the toast helpers. Type 16 also proceeds on null.
    fun handle(it: EmptyEvent?)
    {
        with(activity)
        {
            when (type)
            {
                // Types 0, 11 and 18 show success toasts. Types 1, 10 and 17 show error toasts.
                0 -> showSuccessToast(it)
                1 -> showErrorToast(it)
                2 ->
                {
                    // While `vpnRunning` is still null, the event is left unconsumed, so a later
                    // delivery can still handle it.
                    if (it != null && !it.hasBeenHandled && vpnModel.vpnRunning.value != null)
                    {
                        it.getContentIfNotHandled()
                        if (vpnModel.vpnRunning.value == true)
                        {
                            // Each time this runs while the VPN is up, one more
                            // MainActivityObserver is added. observeForever delivers changes
                            // regardless of the activity's lifecycle.
                            vpnModel.vpnRunning.observeForever(MainActivityObserver(this))
                        }
                        // lazily creates the shared analytics instance
                        if (AnalyticsHolder.instance == null)
                        {
                            // Double-checked locking. The second null check inside the lock stops
                            // two threads that both passed the outer check from each creating an
                            // instance.
                            synchronized(AnalyticsHolder.lock)
                            {
                                if (AnalyticsHolder.instance == null)
                                {
                                    val app = FirebaseApp.getInstance()
                                    // Throws if the FirebaseApp has been deleted, before the
                                    // analytics instance is fetched.
                                    app.checkNotDeleted()
                                    AnalyticsHolder.instance = FirebaseAnalytics.getInstance(app.applicationContext)
                                }
                            }
                        }
                        val analytics = AnalyticsHolder.instance!!
                        val bundle = Bundle()
                        val userId = UserModel.currentId
                        // Keys are added in layers. Example: user "u1" with config id 7 and null
                        // mode gives USER_ID "u1", CONFIG_ID 7 and CONFIG_MODE "UNKNOWN". With no
                        // user the event is logged with an empty bundle.
                        if (userId != null)
                        {
                            bundle.putString("USER_ID", userId)
                            val config = tunnelModel.selectedConfig.value
                            if (config != null)
                            {
                                bundle.putLong("CONFIG_ID", config.id.toLong())
                                bundle.putString("CONFIG_MODE", tunnelModel.selectedConfig.value?.mode ?: "UNKNOWN")
                            }
                        }
                        val tracker: MeasurementClient = analytics.client
                        // The "CONFIG_CLICK" event is passed to the measurement client's `execute`
                        // rather than through `logEvent`.
                        tracker.execute(LogEventCommand(tracker, null, "CONFIG_CLICK", bundle, false))
                    }
                }
                3 ->
                {
                    // Consuming the event yields the mode string. A null or already handled event
                    // gives null and skips this whole branch, including hiding the keyboard.
                    val mode = it?.getContentIfNotHandled() as String?
                    if (mode != null)
                    {
                        val config = mainModel.getThemeConfig().value
                        // Ping is interactive only when the flag is exactly true. A missing config
                        // or key gives false.
                        val interactive = config?.get("APP_PING_SERVICE_ENABLED")?.value == true
                        try
                        {
                            val service = this.tunnelModel.selectedConfig.value
                            if (service != null)
                            {
                                // With no selected config, or a config with no runner, only the
                                // limiter is started.
                                val impl = service.runner()
                                if (impl != null)
                                    impl.run(this, mode, interactive)
                            }
                            // The limiter starts whether or not a runner ran. It sits inside the
                            // same try, so a failure in either step goes to `reportError`.
                            ServiceLauncher.startLimiter(
                                                         this,
                                                         AppContainer.instance.get(null, LimiterSettings::class, null) as LimiterSettings
                                                        )
                        } catch (e: Exception)
                        {
                            reportError(e)
                        }

                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // The token comes from `primaryWebPage`, which is set only by the native
                        // layout.
                        val windowToken = primaryWebPage?.root?.windowToken
                        imm.hideSoftInputFromWindow(windowToken, 0)
                    }
                }
                4 ->
                {
                    if (it != null && !it.hasBeenHandled)
                    {
                        it.getContentIfNotHandled()
                        // The stop request goes to the service as a message. No local state
                        // changes here.
                        ServiceMessage.MSG_STATE_STOP.send(this)
                    }
                }
                5 ->
                {
                    if (it != null && !it.hasBeenHandled)
                    {
                        it.getContentIfNotHandled()
                        // The toast is shown before the reloads are launched, so it appears right
                        // away.
                        showSuccessToast(EmptyEvent("LBL_SEARCHING_FOR_UPDATES"))
                        with(localizationModel)
                        {
                            // A missing user id becomes "" for all three loaders. Each loader runs
                            // in its own view model's scope and is cancelled with that model.
                            val userId = UserModel.currentId ?: ""
                            val textsLoader = ConfigStateHolder.Loader(localizationModel, userId, null)
                            localizationModel.viewModelScope.launch(block = textsLoader)
                            val configLoader = ConfigLiveDataHolder.Loader(mainModel, UserModel.currentId ?: "", null)
                            mainModel.viewModelScope.launch(block = configLoader)
                            val listLoader = ConfigListViewModel.Loader(tunnelModel, UserModel.currentId ?: "", null)
                            tunnelModel.viewModelScope.launch(block = listLoader)
                            (primaryWebPage?.root ?: secondaryWebPage?.root)?.postDelayed(
                                                           { restartServices(this@MainActivityHandler.activity) },
                                                           100
                                                          )
                        }
                    }
                }
                6 ->
                {
                    if (it != null && !it.hasBeenHandled)
                    {
                        it.getContentIfNotHandled()
                        // If the strings are not loaded yet, the event is still consumed but no
                        // error is shown.
                        val localizedStrings = localizationModel.strings.value
                        if (localizedStrings != null)
                        {
                            // The localized entry is used when present. Otherwise the bundled
                            // resource string is the fallback, and `.text` is read from either.
                            val title = localizedStrings.get(
                                                           "LBL_AUTHENTICATION_FAILED",
                                                           getString(R.string.auth_error_title)
                                                          )
                            val message = localizedStrings.get(
                                                             "LBL_AUTHENTICATION_FAILED_TEXT",
                                                             getString(R.string.auth_error_message)
                                                            )
                            // Wrapping the message in a new EmptyEvent lets the errorMessage
                            // observers show it once.
                            vpnModel
                                    .errorMessage
                                    .value = EmptyEvent(
                                                        ErrorMessage(
                                                                     title = title.text,
                                                                     message = message.text
                                                                    )
                                                       )
                        }
                    }
                }
                7 ->
                {
                    if (it != null && !it.hasBeenHandled)
                    {
                        // True content asks the list to update. False or null content starts the
                        // VPN path.
                        if (it.getContentIfNotHandled() as Boolean? == true)
                        {
                            tunnelModel.updateEvent.setValue(EmptyEvent(null))
                        }
                        else
                        {
                            // `VpnService.prepare` returns null when VPN consent is already
                            // granted, so services restart directly. Otherwise the consent intent
                            // is launched through `vpnPrepareLauncher`.
                            VpnService.prepare(this)?.let { intent ->
                                vpnPrepareLauncher.launch(intent)
                            } ?: run {
                                restartServices()
                            }
                        }
                    }
                }
                8 ->
                {
                    if (it != null && !it.hasBeenHandled)
                    {
                        // Only non-null matters here; the value is not read. Without APP_WEB_VIEW
                        // the event stays unconsumed and can be handled on a later delivery.
                        val webViewActivity = mainModel.getThemeConfig().value?.get("APP_WEB_VIEW")?.value
                        if (webViewActivity != null)
                        {
                            it.getContentIfNotHandled()
                            startActivity(Intent(this, WebViewActivity::class.java))
                        }
                    }
                }
                9 ->
                {
                    if (it != null && !it.hasBeenHandled)
                    {
                        // If the VPN is running on API 23 or higher, the Boolean is forwarded as
                        // AIRPLANE_MODE; null content is consumed and nothing is sent. Below API
                        // 23 nothing happens and the event stays pending. If the VPN is not
                        // running, the event is not consumed and `airplaneSettingsEvent` fires
                        // instead.
                        if (vpnModel.vpnRunning.value == true)
                        {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            {
                                val bundle = Bundle()
                                val status = it.getContentIfNotHandled() as Boolean?
                                status?.let {
                                    bundle.putBoolean("AIRPLANE_MODE", it)
                                    ServiceBridge.send(this, bundle)
                                }
                            }
                        }
                        else
                        {
                            mainModel.airplaneSettingsEvent.setValue(EmptyEvent(null))
                        }
                    }
                }

                10 -> showErrorToast(it)
                11 -> showSuccessToast(it)


                12 ->
                {
                    if (it != null && !it.hasBeenHandled)
                    {
                        it.getContentIfNotHandled()
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            val intent = Intent()
                            val packageName = this.packageName
                            val pm = this.getSystemService(Context.POWER_SERVICE) as PowerManager
                            // The system exemption dialog is opened only when the app is not
                            // already exempt, and it needs the "package:" URI of this app.
                            if (!pm.isIgnoringBatteryOptimizations(packageName))
                            {
                                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                                intent.data = Uri.parse("package:$packageName")
                                startActivity(intent)
                            }
                        }
                    }
                }
                13 ->
                {
                    if (it != null && !it.hasBeenHandled)
                    {
                        it.getContentIfNotHandled()
                        (getSystemService(Context.ACTIVITY_SERVICE) as android.app.ActivityManager).clearApplicationUserData()
                    }
                }
                14 ->
                {
                    if (it != null && !it.hasBeenHandled)
                    {
                        it.getContentIfNotHandled()
                        try
                        {
                            // If no activity handles the roaming settings action, the exception is
                            // caught and the wrapped failure is discarded, so nothing is shown.
                            val intent = Intent(Settings.ACTION_DATA_ROAMING_SETTINGS)
                            startActivity(intent)
                        } catch (e: Throwable)
                        {
                            Result.failure<Unit>(e)
                        }
                    }
                }
                15 ->
                {
                    if (it != null && !it.hasBeenHandled)
                    {
                        it.getContentIfNotHandled()

                        try
                        {
                            val intent = Intent(Intent.ACTION_MAIN)
                            // NEW_TASK is needed because the activity is started from
                            // `applicationContext`, not from the activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // Up to API 29 (Q) the settings package hosts RadioInfo. Above that,
                            // the phone package does. Example: API 30 gives `com.android.phone`
                            // and `com.android.phone.settings.RadioInfo`.
                            val cls = if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q)  "com.android.settings.RadioInfo"
                                        else "com.android.phone.settings.RadioInfo"
                            val pkg = if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q)  "com.android.settings"
                                        else "com.android.phone"
                            intent.setClassName(
                                                pkg,
                                                cls
                                               )
                            applicationContext.startActivity(intent)
                        } catch (e: Exception)
                        {
                            // Any launch failure, such as a missing or non-exported component, is
                            // shown as an error toast with the exception text.
                            ToastHelper.makeErrorToast(this, e.toString()).show()
                        }
                    }
                }
                16 ->
                {
                    // Unlike the other branches, a null event still opens WebViewActivity, with a
                    // null URL extra.
                    if (it == null || !it.hasBeenHandled)
                    {
                        val intent = Intent(this, WebViewActivity::class.java)
                        // The event is consumed here, and its content is used as the URL extra.
                        intent.putExtra("URL", it?.getContentIfNotHandled() as String?)
                        startActivity(intent)
                    }
                }

                17 ->
                {
                    // Same action as types 1 and 10.
                    this.showErrorToast(it)
                }
                18 ->
                {
                    // Same action as types 0 and 11.
                    this.showSuccessToast(it)
                }
            }
        }
    }

}
