/*
 * Builds the VPN notification channel with a fixed id and low importance.
 */
package platform

import android.app.NotificationChannel
import android.app.NotificationManager

object PlatformCalls {
    @JvmStatic
    fun createVpnChannel() = NotificationChannel("QUATANIX_ID", "VPN", NotificationManager.IMPORTANCE_LOW)
}
