package channels

import android.app.NotificationChannel
import android.app.NotificationManager

// The app's notification channels (API 26+).
object ChannelSetup {

    // the outlined API-26 guard of the decompiled callers: nothing to prepare on the platform
    @JvmStatic
    fun prepare() {
    }

    @JvmStatic
    fun createHotspotChannel() = NotificationChannel("QUATANIX HOTSPOT CHANNEL", "Hotspot", NotificationManager.IMPORTANCE_LOW)

    @JvmStatic
    fun configure(channel: NotificationChannel) {
        channel.setShowBadge(false)
    }

    @JvmStatic
    fun applyOptions(channel: NotificationChannel) {
        channel.setSound(null, null)
        channel.enableVibration(false)
    }
}
