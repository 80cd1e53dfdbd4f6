package app.tracking

import android.os.Messenger

interface MessengerConnector {
    /**
     * The single method receives both the messenger and the update handler.
     */
    fun connect(messenger: Messenger, invoker: LifecycleClient.UpdateHandler)
}
