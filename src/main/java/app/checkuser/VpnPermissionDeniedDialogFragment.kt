package app.checkuser

// Says the VPN cannot start without the permission.
class VpnPermissionDeniedDialogFragment : EventDialogFragment() {

    fun showDenied() {
        showMessage(
            text("LBL_VPN_PERMISSION_DENIED_TITLE", "PERMISSÃO NEGADA"),
            text("LBL_VPN_PERMISSION_DENIED_TEXT", "Sem a permissão de VPN o aplicativo não pode se conectar."),
            text("LBL_BTN_OK", "OK")
        )
    }
}
