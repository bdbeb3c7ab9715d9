/*
 * Base activity with a title bar. initRootView first lets the subclass build its layout through
 * initView, then looks up the bar, back, title and function views and wires their clicks. A back
 * click calls onBack, which defaults to onBackPressed. A function click calls onFunc, which does
 * nothing unless a subclass overrides it.
 */
package com.dravotia.sign.mm.base;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravotia.sign.mm.R;

public abstract class BaseBarActivity extends BaseActivity {

    /**
     * app bar
     */
    protected RelativeLayout actionBar;

    /**
     * 返回键
     */
    protected TextView tvBack;

    /**
     * 功能键
     */
    protected TextView tvFunc;

    /**
     * 标题
     */
    protected TextView tvTitle;

    /*
    * 初始化Activity
    * */
    @Override
    protected void initRootView() {

        // initView has to run first so the layout holding the bar views exists before the four
        // findViewById lookups; in the other order, the lookups could return null.
        initView();

        actionBar = (RelativeLayout) findViewById(R.id.action_bar);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvFunc = (TextView) findViewById(R.id.tv_func);

        // Listeners are attached only to views that were found, so a layout without a back or
        // function button still works.
        if (tvBack != null)
            tvBack.setOnClickListener(new OnBackClick());
        if (tvFunc != null)
            tvFunc.setOnClickListener( new onFuncClick() );
    }

    /**
     * 返回键
     */
    private class OnBackClick implements View.OnClickListener {

        @Override
        public void onClick( View view ) {
            onBack();
        }
    }

    /**
     * 功能键
     */
    private class onFuncClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            onFunc();
        }
    }

    /*
    * 设置标题
    * */
    protected void setTitle( String title ) {
        // Needs initRootView to have run and the layout to contain tv_title; tvTitle is not
        // null-checked here.
        tvTitle.setText(title);
    }

    /*
    * 返回键响应事件
    * */
    protected void onBack() {

        onBackPressed();
    }

    /*
    * 功能键响应事件
    * */
    protected void onFunc() {

    }

    /*
    * 初始化控件
    * */
    protected abstract void initView();
}
