package c.d.a.c.c

/**
 * Network checker of a client configuration: whether a network is up before a call is made.
 */
interface NetworkChecker {
    fun isNetworkActive(): Boolean
}
