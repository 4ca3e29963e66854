package com.valvaza.news.mctpush.huaweiPush.agent.common.handler;

/** Result of HMSAgent.connect: 0 when connected, else an HMSAgent.AgentResultCode. */
public interface ConnectHandler {
    void onConnect(int rst);
}
