package app.viewmodel

import android.app.Application
import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.e0_2
import app.limiter.LimiterTask
import appconfig.LocalAppConfigRepository
import com.bumptech.glide.d_2
import com.onionnetwork.pro.R
import event.Event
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

class MainViewModel(
    application: Application,
    localTextRepository: LocalTextRepository,
    localAppConfigRepository: LocalAppConfigRepository
) : ViewModel() {

    val connectionInfo: e0_2<Any> = e0_2()
    val serverListState: e0_2<Any> = e0_2()
    val userInfo: e0_2<Any> = e0_2()
    val trafficInfo: e0_2<Any> = e0_2()
    val application: Application = application
    val localTextRepository: LocalTextRepository = localTextRepository
    val localAppConfigRepository: LocalAppConfigRepository = localAppConfigRepository
    val toastMessage: e0_2<Any> = e0_2()
    val serverList: e0_2<Any> = e0_2()
    val selectedServer: e0_2<Any> = e0_2()
    val errorMessage: e0_2<Any> = e0_2()
    val connectionStatus: e0_2<Any> = e0_2()
    val versionText: e0_2<String> = e0_2("")
    val connecting: e0_2<Boolean> = e0_2(false)
    val progressVisible: e0_2<Any> = e0_2()
    val statusText: e0_2<Boolean> = e0_2(false)
    val ipText: e0_2<String> = e0_2("")
    val countryCode: e0_2<String> = e0_2("00")
    val mobileInfo: e0_2<Any> = e0_2()
    val connectionStatusVisible: e0_2<Any> = e0_2()
    val appVersionInfo: e0_2<Any> = e0_2()
    val localIpInfo: e0_2<Any> = e0_2()
    @JvmField val dialogTitle: e0_2<Any> = e0_2()
    @JvmField val dialogMessage: e0_2<Any> = e0_2()
    val buttonLabel: e0_2<Any> = e0_2()
    val hintText: e0_2<Any> = e0_2()
    val warningText: e0_2<Any> = e0_2()
    @JvmField val logText: e0_2<Any> = e0_2()
    var limiterJob: LimiterTask? = null

    val localizedStrings by lazy { Localizer(this) }
    val networkUtils = TextFormatter()
    val serverRepository: AppLog = AppLog()
    val connectionObserver = ConnectionObserver(this)

    @JvmField val vpnRunning = connectionStatusVisible
    @JvmField val s = connectionStatusVisible
    @JvmField val connectionState = connectionStatus
    @JvmField val vpnState = connectionStatus
    @JvmField val logs = serverList
    @JvmField val localIp = ipText
    @JvmField val networkName: e0_2<String> = e0_2("")
    @JvmField val ping: e0_2<String> = e0_2("")
    @JvmField val checkUserModel = toastMessage
    @JvmField val showErrorToast = logText
    @JvmField val showSuccessToast = dialogTitle
    @JvmField val messageError = errorMessage
    @JvmField val toggleVpnEvent: e0_2<Any> = e0_2()
    @JvmField val updateClickEvent: e0_2<Any> = e0_2()
    @JvmField val loggerClickEvent: e0_2<Any> = e0_2()
    @JvmField val pageClickEvent: e0_2<Any> = e0_2()
    @JvmField val menuClickEvent: e0_2<Any> = e0_2()
    @JvmField val refreshRequest: e0_2<Any> = e0_2()
    @JvmField val authenticationFailed: e0_2<Any> = e0_2()
    @JvmField val networkState: e0_2<Any> = e0_2()
    @JvmField val vpnStarted: e0_2<Any> = e0_2()
    @JvmField val vpnStopped: e0_2<Any> = e0_2()
    @JvmField val newLog: e0_2<Any> = e0_2()
    @JvmField val checkUserStarted: e0_2<Any> = e0_2()
    @JvmField val airplaneMode: e0_2<Boolean> = e0_2(false)
    @JvmField var activityReceiver: ActivityReceiver? = null
    @JvmField val logger = serverRepository

    init {
        setConnectionState("DISCONNECTED")
        synchronized(AppLog.observers) {
            AppLog.observers.add(connectionObserver)
        }

        if (LogStore.entries().size <= 0) {
            showDeviceInfo()
        }

        loadServerList()
    }

    public override fun onCleared() {
        synchronized(AppLog.observers) {
            AppLog.observers.remove(connectionObserver)
        }
    }

    fun refreshInfo() {
        synchronized(serverRepository) {
            LogStore.entries().clear()
        }
        showDeviceInfo()
        loadServerList()
    }

    public fun requireApplication(): Application = application

    public fun fetchUserModel(): UserModel = runBlocking { localAppConfigRepository.userModel() }

    fun showDeviceInfo() {
        val log: AppLog = serverRepository
        val device = (Build.MANUFACTURER + " " + Build.MODEL).uppercase(Locale.ROOT)
        val release = Build.VERSION.RELEASE.uppercase(Locale.ROOT)
        val sdk = Build.VERSION.SDK_INT.toString()
        val abi = Build.SUPPORTED_ABIS[0].uppercase(Locale.ROOT)
        ArrayList<String>()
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
            val appVersion = String.format(
                Locale.ENGLISH,
                localizedStrings.lookup("LBL_APP_VERSION_INFO", "<b>%s %s %s</b>").text,
                requireApplication().getString(R.string.app_name), "4.3.7", 13
            )
            log.add(appVersion)
        } catch (e: Exception) {
            log.add(String.format("<b>%s %s %s</b>", requireApplication().getString(R.string.app_name), "4.3.7", 13))
        }
        log.add(String.format(localizedStrings.lookup("LBL_LOCAL_IP", "IP Local: %s").text, d_2.m()))
    }

    fun loadServerList() {
        val serverItems = mutableListOf<LogItem>()
        val items = synchronized(AppLog.entries) {
            AppLog.entries.toList()
        }
        for (server in items) {
            serverItems.add(
                LogItem(
                    networkUtils,
                    server.kind,
                    localizedStrings.lookup(server.key, server.key).text,
                    *server.args,
                )
            )
        }
        serverList.g(serverItems)
    }

    fun clearProgress() {
        progressVisible.i(Event(false))
    }

    fun stop() {
        ServiceMessage.MSG_STATE_STOP.send(application)
    }

    fun setConnectionState(state: String) {
        connectionStatus.i(state)
        connectionStatusVisible.i(state != "DISCONNECTED")
    }
}
