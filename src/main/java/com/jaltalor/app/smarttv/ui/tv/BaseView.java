/*
 * Abstract FrameLayout base for views built on a data-binding layout. All three constructors lead
 * into initBase. It first runs parseAttributeSet with the attributes, which are null from the
 * one-argument constructor. It then inflates getLayoutId() attached to this view and stores the
 * binding in bindingView. Last it calls initView and then initData.
 */
package com.jaltalor.app.smarttv.ui.tv;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseView<SV extends ViewDataBinding> extends FrameLayout implements View.OnClickListener {

    /**
     * Null until initBase inflates the layout, so parseAttributeSet must not use it.
     */
    protected SV bindingView;

    public BaseView(@NonNull final Context context) {
        super(context);

        initBase(null);
    }

    public BaseView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        initBase(attrs);
    }

    public BaseView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                    final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initBase(attrs);
    }

    private void initBase(AttributeSet attrs) {
        parseAttributeSet(attrs);

        //绑定布局视图
        bindingView = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), this, true);

        // These hooks run inside the base constructor, before subclass field initializers execute,
        // so a subclass field that has an initializer is reset after anything these hooks store in
        // it.
        initView();
        initData();
    }

    /**
     * 获取视图布局ID
     *
     * @return 视图布局ID
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * 解析属性集
     *
     * @param attrs 属性集
     */
    protected void parseAttributeSet(AttributeSet attrs) {
    }

    /**
     * 初始化UI控件
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }
}
