/*
 * Declares the Tinker entry application, which names SignApplicationLike as the delegate and
 * TinkerLoader as the loader class, with load verification turned off.
 */
package com.dravotia.sign.mm.app;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker 入口 Application，实际逻辑由 SignApplicationLike 处理
 */
public class SignApplication extends TinkerApplication {

    /**
     * 我们这里使用SignApplicationLike
     */
    public SignApplication() {
        super(7, "com.dravotia.sign.mm.app.SignApplicationLike"
                , "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
