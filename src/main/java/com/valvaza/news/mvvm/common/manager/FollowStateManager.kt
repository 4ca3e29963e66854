package com.valvaza.news.mvvm.common.manager

/**
 * Spreads follow changes (member id -> relationship) to every list that shows the member, and
 * replays the changes known so far to a list that subscribes later. Cleared at logout.
 */
object FollowStateManager {
    private val observers = LinkedHashSet<ListStateObserver>()
    private val states = LinkedHashMap<Long, Int>()

    /** A list that shows members' follow states. */
    interface ListStateObserver {
        fun observe(memberId: Long, relationship: Int)

        fun subscribeStateListObserver() {
            subscribe(this)
        }

        fun unsubscribeListObserver() {
            unsubscribe(this)
        }
    }

    fun subscribe(observer: ListStateObserver) {
        if (observers.add(observer)) {
            states.forEach { (memberId, relationship) -> observer.observe(memberId, relationship) }
        }
    }

    fun unsubscribe(observer: ListStateObserver) {
        observers.remove(observer)
    }

    /** Records the member's new relationship and tells every list but the sender, which has it. */
    @JvmOverloads
    fun notify(memberId: Long, relationship: Int, sender: ListStateObserver? = null) {
        states[memberId] = relationship
        observers.toList().filter { it !== sender }.forEach { it.observe(memberId, relationship) }
    }

    /** Forgets the known follow states (logout). */
    fun clear() {
        states.clear()
    }
}
