/*
 * Used in RxJava flatMap after an invite code is submitted: a successful response switches to the
 * coin reward request, while a failed one throws an ApiException carrying only the original state
 * and client_msg. This sends the chain to its error path, which shows client_msg as a toast.
 */
package com.valvaza.news.mctnews.utils

import com.valvaza.news.mctapi.ApiException
import com.valvaza.news.mctapi.ApiManager
import com.valvaza.news.mctbase.BaseBean
import com.valvaza.news.mctmine.model.InputInvitationCodeResultBean
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 输入邀请码成功后获取邀请码奖励金币，失败则抛出 ApiException
 */
internal object InvitationCodeMapper: Function<BaseBean<String>, Observable<BaseBean<InputInvitationCodeResultBean>>> {
    override fun apply(t: BaseBean<String>): Observable<BaseBean<InputInvitationCodeResultBean>> {
        return if (t.isSuccess) {
            ApiManager.getInstance().mineJavaApi.getInvitationCodeCoin()
        } else {
            val exception = ApiException()
            exception.baseBean = BaseBean<String>().apply {
                state = t.state
                client_msg = t.client_msg
            }
            throw exception
        }
    }
}
