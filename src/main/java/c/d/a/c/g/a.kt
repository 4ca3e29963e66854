package c.d.a.c.g

/**
 * Base url provider: maps the key of a request path's first segment (key_api_url, key_rest_url, ...)
 * to the base url of the current setting, or null for no rewrite.
 */
interface a {
    fun getBaseUrl(url: String?): String?
}
