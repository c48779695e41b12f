/*
 * Promotes a service to the foreground with the connected-device service type, through one static
 * call.
 */
package foreground

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo

object ForegroundStarter {
    @JvmStatic
    fun start(service: Service, id: Int, notification: Notification) =
        service.startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
}
