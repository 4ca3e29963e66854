/*
 * Callback that receives page state changes; the state may be null.
 */
package app.state

interface PageStateListener {

    fun onPageStateChange(state: PageState?)
}
