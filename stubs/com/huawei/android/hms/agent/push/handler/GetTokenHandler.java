// Stand-in for HMSAgent's handler of a token request (not served here).
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {
    void onResult(int rst);
}
