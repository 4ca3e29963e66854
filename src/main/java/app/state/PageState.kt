/*
 * A closed set of singleton states a page can be in.
 */
package app.state

sealed class PageState {

    object Error : PageState()
    object Content : PageState()
    object Loading : PageState()
    object Empty : PageState()
    object Idle : PageState()
}
