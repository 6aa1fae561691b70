/*
 * Builds a row or column of focusable item views from a data list and moves D-pad focus between
 * them itself. setData inflates one view per element through the caller's ItemBinder and gives
 * every item except the last the configured right and bottom margins. dispatchKeyEvent then steps
 * focus one child at a time in the direction that matches the orientation, and tells
 * OnMoveInBorderListener when focus lands on the first or last child. The focus helpers only check
 * whether a direct child is itself focused, so key handling relies on the items being the focused
 * views, which setData ensures by making each one focusable.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.jaltalor.app.smarttv.R;
import com.jaltalor.app.smarttv.utils.ListUtils;

import java.util.List;

/**
 * Tv横向文列表或纵向列表容器。
 *
 */

public class ListLayout extends TvZorderLinearLayout {
    /**
     * Width and height given to every item's layout params; they are read once in the constructor
     * and cannot change afterwards.
     */
    private final int mItemWidth, mItemHeight;
    private int mHorizontalMargin;
    private int mVerticalMargin;
    private List<?> mData;//绑定的数据集合
    private OnMoveInBorderListener mMoveInBorderListener;

    public void setOnMoveInBorderListener(OnMoveInBorderListener moveInBorderListener) {
        mMoveInBorderListener = moveInBorderListener;
    }

    /**
     * 绑定列表项数据。
     *
     * @param <M> 列表项数据。
     */
    public interface ItemBinder<M>{
        /**
         * Called once per list element during setData, after the view is inflated without being
         * attached and before it is added, so the binder should fill the view but not add it
         * anywhere.
         */
        void onBindViewHolder(View view, M data);
    }

    /**
     * 子项越过边界时回调
     */
    public interface OnMoveInBorderListener {
        /**
         * @param position 越过边界后的子View在父布局中的序号
         */
        void onMoveInBorder(View view, int position);
    }

    public ListLayout(Context context) {
        this(context, null);
    }

    public ListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attributes are read by index within the ListLayout styleable; the defaults are no
        // margins, MATCH_PARENT width and WRAP_CONTENT height.
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ListLayout);
        mHorizontalMargin = ta.getDimensionPixelSize(1, 0);
        mVerticalMargin = ta.getDimensionPixelSize(2, 0);
        mItemWidth = ta.getLayoutDimension(3, LayoutParams.MATCH_PARENT);
        mItemHeight = ta.getLayoutDimension(0, LayoutParams.WRAP_CONTENT);
        ta.recycle();
    }

    public void setHorizontalMargin(int horizontalMargin) {
        mHorizontalMargin = horizontalMargin;
        // Only the stored value changes here; margins are applied to layout params when setData
        // builds the items, so the new value is used for items built by a later setData call.
        invalidate();
    }

    public void setVerticalMargin(int verticalMargin) {
        mVerticalMargin = verticalMargin;
        invalidate();
    }

    /**
     * 绑定数据。
     *
     * @param layoutRes 列表项布局
     * @param list 数据集合
     * @param binder 绑定器，由该绑定器将数据集合中的每一项列表项数据绑定成一个View
     * @param <M> 列表项数据
     */
    public <M> void setData(@LayoutRes int layoutRes, List<M> list, ItemBinder<M> binder) {
        // A null or empty list removes the items, forgets the stored data and hides the whole
        // layout.
        if(list == null || list.isEmpty()){
            mData = null;
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        // The check is by reference: passing the same list object again keeps the current views
        // even if its contents changed, so a rebuild needs a new list instance or an intermediate
        // call with an empty list.
        if (mData == list ) {//防止重复添加
            return;
        }
        removeAllViews();
        mData = list;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int i = 0,count = list.size();
        for (M data : list) {
            // Inflated with this as parent so the item's layout attributes resolve, but not
            // attached; addView below attaches it with the params built here, which take the place
            // of the inflated ones.
            View view = inflater.inflate(layoutRes, this, false);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setClickable(true);
            binder.onBindViewHolder(view, data);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mItemWidth, mItemHeight);
            // Both margins are set whatever the orientation; with three items and a margin of 8,
            // items 0 and 1 get 8 and item 2 gets none, so no space trails the last item.
            if (mHorizontalMargin > 0 && i != count - 1){//最后一项不设置间距
                layoutParams.rightMargin = mHorizontalMargin;
            }
            if (mVerticalMargin > 0 && i != count - 1){//最后一项不设置间距
                layoutParams.bottomMargin = mVerticalMargin;
            }
            addView(view, layoutParams);
            i++;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events move focus here; key-up and other actions go straight to the
        // default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        // A handled move stops the event here; otherwise it goes on to the default dispatch, for
        // example when focus already sits on the first or last item.
        if (dispatchKeyEventItemFocus(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private boolean dispatchKeyEventItemFocus(KeyEvent event) {
        final int keyCode = event.getKeyCode();
        if (getOrientation() == LinearLayout.VERTICAL) {
            //竖向ListLayout
            int index = getChildFocusIndex();
            // -1 means no direct child holds focus, either because nothing is focused or because
            // focus sits on a view nested inside an item, and the key is left alone.
            if (index == -1) return false;
            // Example: with four children and focus on index 2, DPAD_DOWN focuses index 3 and,
            // since that is the last child, calls the listener with that view and 3; with focus on
            // index 3 the condition fails and the method returns false.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && index < getChildCount() - 1) {
                View child = getChildAt(++index);
                child.requestFocus();
                if (index == getChildCount() - 1) {
                    if (null != mMoveInBorderListener) {
                        mMoveInBorderListener.onMoveInBorder(child, index);
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && index > 0) {
                View child = getChildAt(--index);
                child.requestFocus();
                if (index == 0) {
                    if (null != mMoveInBorderListener) {
                        mMoveInBorderListener.onMoveInBorder(child, index);
                    }
                }
                return true;
            }
        } else {
            //横向ListLayout
            int index = getChildFocusIndex();
            if (index == -1) return false;
            // Same stepping as the vertical branch, using RIGHT and LEFT; UP and DOWN are not
            // handled in a horizontal list, just as RIGHT and LEFT are not handled in a vertical
            // one.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && index < getChildCount() - 1) {
                View child = getChildAt(++index);
                child.requestFocus();
                if (index == getChildCount() - 1) {
                    if (null != mMoveInBorderListener) {
                        mMoveInBorderListener.onMoveInBorder(child, index);
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && index > 0) {
                View child = getChildAt(--index);
                child.requestFocus();
                if (index == 0) {
                    if (null != mMoveInBorderListener) {
                        mMoveInBorderListener.onMoveInBorder(child, index);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 必须先{@link ListLayout#setData(int, List, ItemBinder)}
     * 才能使用该方法，规则：
     * 让第一个子View获取焦点。
     */
    public void requestChildFocus() {
        // Does nothing when there are no children, for example after setData got an empty list.
        if (getChildCount() > 0) {
            View firstChild = getChildAt(0);
            firstChild.requestFocus();
        }
    }

    /**
     * @return 返回当前处于获取焦点状态的子View的索引
     */
    public int getChildFocusIndex() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // isFocused is true only for the view that holds focus itself, not for a parent of
                // the focused view.
                if (child.isFocused()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public View getChildFocusView() {
        int index = getChildFocusIndex();
        if (index == -1) return null;
        return getChildAt(index);
    }

    public boolean isChildFocused() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.isFocused()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reflects the list last passed to setData, not the current child count.
     */
    public boolean isEmpty(){
        return ListUtils.isEmpty(mData);
    }
}
