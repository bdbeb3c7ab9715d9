// Stand-in for Huawei Mobile Services push (stubs/, see README): a plain replacement, not the real SDK.
package com.huawei.hms.support.api.push;

/**
 * Answer to a token request: only whether the request was taken (0); the token comes by
 * broadcast.
 */
public class TokenResult {

    private final TokenResp mTokenRes;

    TokenResult(int retCode) {
        mTokenRes = new TokenResp(retCode);
    }

    public TokenResp getTokenRes() {
        return mTokenRes;
    }

    public int getStatus() {
        return mTokenRes.getRetCode();
    }

    public static class TokenResp {

        private final int mRetCode;

        TokenResp(int retCode) {
            mRetCode = retCode;
        }

        public int getRetCode() {
            return mRetCode;
        }
    }
}
