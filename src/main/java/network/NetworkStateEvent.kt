package network

/** Posted on EventBus when the network comes or goes. */
data class NetworkStateEvent(val isConnected: Boolean)
