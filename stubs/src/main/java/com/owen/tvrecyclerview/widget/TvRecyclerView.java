package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.owen.tvrecyclerview.widget.childfocus.ChildFocusProvider;

/**
 * Stand-in for the TV RecyclerView library's TvRecyclerView (com.owen.tvrecyclerview, not served
 * by a registry): a RecyclerView driven by the D-pad. The item holding focus is the selected one;
 * the listener hears when an item loses or takes the selection and when it is clicked (OK on it),
 * unless the item has a click listener of its own (its adapter's), which then takes the click
 * alone. A D-pad key that would take focus out of the list goes first to the border listeners.
 */
public class TvRecyclerView extends RecyclerView {

    private OnItemListener onItemListener;
    private OnInBorderKeyEventListener onInBorderKeyEventListener;
    private OnMoveInBorderListener onMoveInBorderListener;
    private ItemDecoration spacing;
    private int selectedPosition;
    private boolean hasMoreData = true;

    private final ViewTreeObserver.OnGlobalFocusChangeListener focusWatcher = (oldFocus, newFocus) -> {
        View oldItem = oldFocus == null ? null : findContainingItemView(oldFocus);
        View newItem = newFocus == null ? null : findContainingItemView(newFocus);
        if (oldItem == newItem) {
            return;
        }
        if (newItem != null) {
            selectedPosition = getChildAdapterPosition(newItem);
        }
        int oldPosition = oldItem == null ? NO_POSITION : getChildAdapterPosition(oldItem);
        if (onItemListener != null && oldPosition != NO_POSITION) {
            onItemListener.onItemPreSelected(this, oldItem, oldPosition);
        }
        if (onItemListener != null && newItem != null) {
            onItemListener.onItemSelected(this, newItem, selectedPosition);
        }
    };

    public TvRecyclerView(Context context) {
        super(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemListener(OnItemListener listener) {
        onItemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        onInBorderKeyEventListener = listener;
    }

    public void setOnMoveInBorderListener(OnMoveInBorderListener listener) {
        onMoveInBorderListener = listener;
    }

    /**
     * Whether more pages may come; no load-more listener is set on the list itself here.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The item to focus next time, without moving focus now.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Scrolls to the item at position and gives it focus.
     */
    public void setSelection(final int position) {
        selectedPosition = position;
        if (!focusItem(position)) {
            scrollToPosition(position);
            post(() -> focusItem(position));
        }
    }

    public void delaySelectItemFocus(final int position, long delayMillis) {
        postDelayed(() -> setSelection(position), delayMillis);
    }

    /**
     * Focuses the selected item, the first one unless another was selected.
     */
    public void requestDefaultFocus() {
        setSelection(selectedPosition);
    }

    /**
     * Spaces the items apart by margins below and to the right of each.
     */
    public void setSpacingWithMargins(final int verticalSpace, final int horizontalSpace) {
        if (spacing != null) {
            removeItemDecoration(spacing);
        }
        spacing = new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                outRect.set(0, 0, horizontalSpace, verticalSpace);
            }
        };
        addItemDecoration(spacing);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(focusWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(focusWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        View focused = findFocus();
        View item = focused == null ? null : findContainingItemView(focused);
        if (item != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = direction(event.getKeyCode());
            View next = direction == 0 ? null : focused.focusSearch(direction);
            if (direction != 0 && (next == null || findContainingItemView(next) == null)
                    && onBorder(direction, focused, next != null)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * An item that takes focus and has no click listener clicks (OK on it) for the list's listener.
     */
    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (child.isFocusable() && !child.hasOnClickListeners()) {
            child.setOnClickListener(view -> {
                if (onItemListener != null) {
                    onItemListener.onItemClick(this, view, getChildAdapterPosition(view));
                }
            });
        }
    }

    private boolean onBorder(int direction, View focused, boolean canLeave) {
        boolean handled = onInBorderKeyEventListener != null
                && onInBorderKeyEventListener.onInBorderKeyEvent(direction, focused);
        if (onMoveInBorderListener != null) {
            handled |= direction == FOCUS_LEFT
                    ? onMoveInBorderListener.onMoveLeftBorder(direction, canLeave)
                    : onMoveInBorderListener.onMoveInBorder(direction, canLeave);
        }
        return handled;
    }

    private boolean focusItem(int position) {
        View item = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(position);
        View child = item instanceof ChildFocusProvider
                ? ((ChildFocusProvider) item).getItemViewChildFocusView() : null;
        return item != null && (child != null ? child : item).requestFocus();
    }

    private static int direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            default:
                return 0;
        }
    }

    /**
     * Hears the items of the list: the one losing the selection, the one taking it, and a click on one.
     */
    public interface OnItemListener {
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    /**
     * A D-pad key, as a View.FOCUS_* direction, that would take focus out of the list; true keeps
     * the key from moving focus.
     */
    public interface OnInBorderKeyEventListener {
        boolean onInBorderKeyEvent(int direction, View focused);
    }

    /**
     * A D-pad key against the list's left edge, or another edge, as a View.FOCUS_* direction;
     * accurate tells whether focus has a view outside the list to go to. True keeps the key from
     * moving focus.
     */
    public interface OnMoveInBorderListener {
        boolean onMoveLeftBorder(int direction, boolean accurate);

        boolean onMoveInBorder(int direction, boolean accurate);
    }
}
