package vpn

import app.startup.AppContainer
import localtext.LocalTextRepository

// The notification's text for a connection state, from the app's texts.
class StateMessages {

    operator fun get(state: String): CharSequence =
        (AppContainer.instance.singletons[LocalTextRepository::class.java] as LocalTextRepository)
            .texts().get("LBL_STATE_$state", state).text
}
