package c.d.a.c.c

/**
 * Token provider/operator of a client: the token sent with each request and its upkeep.
 */
interface TokenProvider {
    fun getToken(): String?

    fun updateToken(token: String) {}

    fun callRefreshUserTokenApi(): String? = null

    fun updateUpdateTokenLastTime(time: Long) {}

    fun getLastUpdateTokenTime(): Long = 0L
}
