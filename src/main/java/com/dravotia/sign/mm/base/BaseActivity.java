package com.dravotia.sign.mm.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen: onCreate builds the views, then loads the data, then binds the listeners.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRootView();
        initData(savedInstanceState);
        responseEventByView();
    }

    /*
    * 初始化根布局
    * */
    protected abstract void initRootView();

    /*
    * 初始化数据
    * */
    protected abstract void initData(Bundle savedInstanceState);

    /*
    * 绑定控件事件
    * */
    protected abstract void responseEventByView();
}
