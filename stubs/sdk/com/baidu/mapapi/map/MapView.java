// Stand-in for the Baidu map SDK (stubs/, see README): a plain replacement, not the real SDK.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The map view: child 0 is the map's surface, child 1 the SDK's logo (which apps may remove).
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView surface = new TextView(context);
        surface.setGravity(Gravity.CENTER);
        surface.setBackgroundColor(Color.parseColor("#E8EEF2"));
        surface.setTextColor(Color.parseColor("#263238"));
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("Baidu");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));
        mMap = new BaiduMap(surface);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void onResume() {
        setVisibility(VISIBLE);
    }

    public void onPause() {
        setVisibility(INVISIBLE);
    }

    public void onDestroy() {
        removeAllViews();
    }
}
