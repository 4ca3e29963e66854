package com.valvaza.news.mctpush.huaweiPush.agent.push.handler;

/** Result of HMSAgent.Push.getToken: 0 when the token request went out, else an error code. */
public interface GetTokenHandler {
    void onResult(int rtnCode);
}
