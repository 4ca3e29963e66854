package com.valvaza.news.mvvm.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.valvaza.news.mvvm.common.data.repository.RelationshipRepository
import com.valvaza.news.mvvm.common.manager.FollowStateManager
import com.valvaza.newspro.R
import io.reactivex.disposables.Disposable

/**
 * The follow button of an author: shows the relationship (0 none, 1 following, 2 a fan, 3 mutual),
 * toggles it through the RelationshipRepository on onStateClick, and follows the changes other
 * screens report through FollowStateManager.
 */
class FollowStateButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs), FollowStateManager.ListStateObserver {

    private var memberId: Long = 0
    private var relationship = 0
    private var dark = false
    private var repository: RelationshipRepository? = null
    private var request: Disposable? = null

    init {
        gravity = Gravity.CENTER
        render()
    }

    fun setRelationshipRepository(repository: RelationshipRepository?) {
        this.repository = repository
    }

    /** Binds the button to the member; subscribe: follow changes made elsewhere. */
    fun setUpRelationShip(memberId: Long, subscribe: Boolean) {
        this.memberId = memberId
        if (subscribe) FollowStateManager.subscribe(this)
    }

    /** The same for a list row, which its adapter re-binds. */
    fun setUpRelationShipInList(memberId: Long, subscribe: Boolean) = setUpRelationShip(memberId, subscribe)

    /** Shows the relationship; notify: tells the other screens through FollowStateManager. */
    fun updateRelationShip(relationship: Int, notify: Boolean) {
        this.relationship = relationship
        render()
        if (notify) FollowStateManager.notify(memberId, relationship, this)
    }

    fun darkMode() {
        dark = true
        render()
    }

    /** Follows or unfollows the member; the state changes when the server agrees. */
    fun onStateClick() {
        val repo = repository ?: return
        if (request?.isDisposed == false || memberId == 0L) return
        val follow = relationship == 0 || relationship == 2
        request = repo.follow(memberId, if (follow) 1 else 0).subscribe({
            updateRelationShip(when (relationship) { 0 -> 1; 2 -> 3; 3 -> 2; else -> 0 }, true)
        }, { })
    }

    override fun observe(memberId: Long, relationship: Int) {
        if (memberId == this.memberId) updateRelationShip(relationship, false)
    }

    /** Stops the request in flight; unsubscribe: also stops following changes made elsewhere. */
    fun destroy(unsubscribe: Boolean) {
        request?.dispose()
        if (unsubscribe) FollowStateManager.unsubscribe(this)
    }

    private fun render() {
        val following = relationship == 1 || relationship == 3
        setText(when (relationship) { 1 -> R.string.follow_state_following; 3 -> R.string.follow_state_mutual; else -> R.string.follow })
        setTextColor(if (following) Color.GRAY else if (dark) Color.WHITE else Color.parseColor("#E53935"))
        isSelected = following
    }
}
