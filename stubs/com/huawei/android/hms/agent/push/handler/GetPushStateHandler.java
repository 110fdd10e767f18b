// Stand-in for HMSAgent's handler of a push state request (not served here).
package com.huawei.android.hms.agent.push.handler;

public interface GetPushStateHandler {
    void onResult(int rst);
}
