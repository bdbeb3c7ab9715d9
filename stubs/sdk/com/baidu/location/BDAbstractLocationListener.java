// Stand-in for the Baidu location SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
