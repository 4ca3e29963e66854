package common.net.http.config.url

/** Gives the base URL that a request's URL key (e.g. "key_api_url") stands for, or null. */
interface BaseUrlProvider {
    fun getBaseUrl(url: String?): String?
}
