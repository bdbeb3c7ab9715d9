// Stand-in for the Baidu location SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.baidu.location;

/**
 * Location settings. The stand-in acts on the scan span, on whether GPS may be used and on
 * whether an address is wanted; it accepts the other settings and has no use for them.
 */
public class LocationClientOption {

    int scanSpan = 0;

    boolean openGps = false;

    boolean isNeedAddress = false;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    /**
     * Milliseconds between fixes; below 1000 the client locates once.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setLocationNotify(boolean notify) {
    }

    public void setIsNeedLocationDescribe(boolean isNeed) {
    }

    public void setIsNeedLocationPoiList(boolean isNeed) {
    }

    public void setIgnoreKillProcess(boolean ignore) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    public void setEnableSimulateGps(boolean enable) {
    }

    public void setIsNeedAddress(boolean isNeed) {
        this.isNeedAddress = isNeed;
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
