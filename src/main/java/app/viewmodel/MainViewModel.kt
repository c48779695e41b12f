/*
 * Holds the main screen's LiveData state and a localized log list. On construction it sets the
 * state to DISCONNECTED and registers connectionObserver in the shared AppLog.observers under that
 * collection's lock. It writes device and app info to the logger only when LogStore is empty, then
 * posts the localized log items. onCleared removes the observer under the same lock, and
 * refreshInfo clears LogStore, writes the info again and reposts the list.
 */
package app.viewmodel

import android.app.Application
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.event.EmptyEvent
import app.limiter.LimiterTask
import appconfig.LocalAppConfigRepository
import com.onionnetwork.pro.R
import format.TextFormatter
import kotlinx.coroutines.runBlocking
import localization.Localizer
import localtext.LocalTextRepository
import logs.AppLog
import logs.LogItem
import model.UserModel
import receiver.ActivityReceiver
import service.ServiceMessage
import store.LogStore
import java.util.ArrayList
import java.util.Locale
import util.LocalAddress

class MainViewModel(
    application: Application,
    localTextRepository: LocalTextRepository,
    localAppConfigRepository: LocalAppConfigRepository
) : ViewModel() {

    /**
     * Fields typed MutableLiveData<Any> accept any value, so observers must cast to whatever
     * producers post; for example, checkUserModel receives an EmptyEvent wrapping the user model
     * from CheckUserJob.
     */
    val connectionInfo: MutableLiveData<Any> = MutableLiveData()
    val serverListState: MutableLiveData<Any> = MutableLiveData()
    val userInfo: MutableLiveData<Any> = MutableLiveData()
    val trafficInfo: MutableLiveData<Any> = MutableLiveData()
    val application: Application = application
    val localTextRepository: LocalTextRepository = localTextRepository
    val localAppConfigRepository: LocalAppConfigRepository = localAppConfigRepository
    @JvmField val checkUserModel: MutableLiveData<Any> = MutableLiveData()
    @JvmField val logs: MutableLiveData<Any> = MutableLiveData()
    val selectedServer: MutableLiveData<Any> = MutableLiveData()
    @JvmField val errorMessage: MutableLiveData<Any> = MutableLiveData()
    @JvmField val connectionState: MutableLiveData<Any> = MutableLiveData()
    val versionText: MutableLiveData<String> = MutableLiveData("")
    val connecting: MutableLiveData<Boolean> = MutableLiveData(false)
    val progressVisible: MutableLiveData<Any> = MutableLiveData()
    val statusText: MutableLiveData<Boolean> = MutableLiveData(false)
    @JvmField val localIp: MutableLiveData<String> = MutableLiveData("")
    val countryCode: MutableLiveData<String> = MutableLiveData("00")
    val mobileInfo: MutableLiveData<Any> = MutableLiveData()
    /**
     * Set to a Boolean by setConnectionState.
     */
    @JvmField val vpnRunning: MutableLiveData<Any> = MutableLiveData()
    val appVersionInfo: MutableLiveData<Any> = MutableLiveData()
    val localIpInfo: MutableLiveData<Any> = MutableLiveData()
    @JvmField val showSuccessToast: MutableLiveData<Any> = MutableLiveData()
    @JvmField val dialogMessage: MutableLiveData<Any> = MutableLiveData()
    val buttonLabel: MutableLiveData<Any> = MutableLiveData()
    val hintText: MutableLiveData<Any> = MutableLiveData()
    val warningText: MutableLiveData<Any> = MutableLiveData()
    @JvmField val showErrorToast: MutableLiveData<Any> = MutableLiveData()
    var limiterJob: LimiterTask? = null

    /**
     * The Localizer is built on first use, which already happens during init through
     * showDeviceInfo.
     */
    val localizedStrings by lazy { Localizer(this) }
    val networkUtils = TextFormatter()
    @JvmField val logger: AppLog = AppLog()
    /**
     * Property initializers run in declaration order before the init block, so this observer
     * exists when init registers it.
     */
    val connectionObserver = ConnectionObserver(this)

    @JvmField val networkName: MutableLiveData<String> = MutableLiveData("")
    @JvmField val ping: MutableLiveData<String> = MutableLiveData("")
    @JvmField val toggleVpnEvent: MutableLiveData<Any> = MutableLiveData()
    @JvmField val updateClickEvent: MutableLiveData<Any> = MutableLiveData()
    @JvmField val loggerClickEvent: MutableLiveData<Any> = MutableLiveData()
    @JvmField val pageClickEvent: MutableLiveData<Any> = MutableLiveData()
    @JvmField val menuClickEvent: MutableLiveData<Any> = MutableLiveData()
    @JvmField val refreshRequest: MutableLiveData<Any> = MutableLiveData()
    @JvmField val authenticationFailed: MutableLiveData<Any> = MutableLiveData()
    @JvmField val networkState: MutableLiveData<Any> = MutableLiveData()
    @JvmField val vpnStarted: MutableLiveData<Any> = MutableLiveData()
    @JvmField val vpnStopped: MutableLiveData<Any> = MutableLiveData()
    @JvmField val newLog: MutableLiveData<Any> = MutableLiveData()
    @JvmField val checkUserStarted: MutableLiveData<Any> = MutableLiveData()
    @JvmField val airplaneMode: MutableLiveData<Boolean> = MutableLiveData(false)
    @JvmField var activityReceiver: ActivityReceiver? = null

    init {
        // This uses LiveData.value, so the view model must be constructed on the main thread.
        setConnectionState("DISCONNECTED")
        synchronized(AppLog.observers) {
            AppLog.observers.add(connectionObserver)
        }

        // Device info is written only when LogStore has no entries.
        if (LogStore.entries().size <= 0) {
            showDeviceInfo()
        }

        // The log list is posted even when device info was skipped, so the screen still gets the
        // existing entries.
        loadServerList()
    }

    public override fun onCleared() {
        // This uses the same lock as the registration in init, so adding and removing the observer
        // never interleave.
        synchronized(AppLog.observers) {
            AppLog.observers.remove(connectionObserver)
        }
    }

    fun refreshInfo() {
        // LogStore is cleared under the logger's lock before device info is written again and the
        // list is reposted.
        synchronized(logger) {
            LogStore.entries().clear()
        }
        showDeviceInfo()
        loadServerList()
    }

    public fun requireApplication(): Application = application

    /**
     * runBlocking blocks the calling thread until the repository returns the user model.
     */
    public fun fetchUserModel(): UserModel = runBlocking { localAppConfigRepository.userModel() }

    fun showDeviceInfo() {
        val log: AppLog = logger
        // For example, manufacturer "acme" and model "x1" become "ACME X1".
        val device = (Build.MANUFACTURER + " " + Build.MODEL).uppercase(Locale.ROOT)
        val release = Build.VERSION.RELEASE.uppercase(Locale.ROOT)
        val sdk = Build.VERSION.SDK_INT.toString()
        // The first supported ABI is the device's preferred one.
        val abi = Build.SUPPORTED_ABIS[0].uppercase(Locale.ROOT)
        ArrayList<String>()
        // If the lookup or formatting throws, for example because a localized template has more
        // placeholders than the four arguments, the built-in template is used instead.
        try {
            log.add(
                String.format(
                    localizedStrings.lookup("LBL_MOBILE_INFO", "<b>%s | %s | %s | %s</b>").text,
                    device, release, sdk, abi
                )
            )
        } catch (e: Exception) {
            log.add(String.format("<b>%s | %s | %s | %s</b>", device, release, sdk, abi))
        }
        try {
            // Locale.ENGLISH keeps the numeric argument in ASCII digits whatever the device locale
            // is.
            val appVersion = String.format(
                Locale.ENGLISH,
                localizedStrings.lookup("LBL_APP_VERSION_INFO", "<b>%s %s %s</b>").text,
                requireApplication().getString(R.string.app_name), "4.3.7", 13
            )
            log.add(appVersion)
        } catch (e: Exception) {
            log.add(String.format("<b>%s %s %s</b>", requireApplication().getString(R.string.app_name), "4.3.7", 13))
        }
        // This line has no fallback, so an exception here propagates to the caller, including
        // init.
        log.add(String.format(localizedStrings.lookup("LBL_LOCAL_IP", "IP Local: %s").text, LocalAddress.ipv4()))
    }

    fun loadServerList() {
        val serverItems = mutableListOf<LogItem>()
        // The entries are copied under their lock, so the loop below iterates over a snapshot.
        val items = synchronized(AppLog.entries) {
            AppLog.entries.toList()
        }
        for (server in items) {
            serverItems.add(
                LogItem(
                    networkUtils,
                    server.time,
                    localizedStrings.lookup(server.key, server.key).text,
                    *server.args,
                )
            )
        }
        // postValue can be called from any thread and delivers on the main thread later; if it is
        // posted several times before delivery, only the last list is kept.
        logs.postValue(serverItems)
    }

    fun clearProgress() {
        // The value is wrapped in an EmptyEvent.
        progressVisible.value = EmptyEvent(false)
    }

    fun stop() {
        // The stop message is sent through the application context.
        ServiceMessage.MSG_STATE_STOP.send(application)
    }

    fun setConnectionState(state: String) {
        connectionState.value = state
        // Any state other than exactly "DISCONNECTED" counts as running, so "CONNECTING" sets
        // vpnRunning to true.
        vpnRunning.value = state != "DISCONNECTED"
    }
}
