/*
 * A frame that shows one of four states over its own children. The state view, with progress,
 * message and retry button, is inflated on first use and added as the last child, so it draws
 * above the content. show sets the visibility of every child from the current state. An optional
 * custom empty view can take the place of the state view in the empty state. The error and empty
 * texts are stored, so they can be changed before or while their state is shown.
 */
package com.jaltalor.app.smarttv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltalor.app.smarttv.R;

/**
 * Shows one of four states over its content: loading, content, error (with a retry button) or
 * empty. Either declared in a layout around the content, or put around a view by wrap(View).
 */
public class LoadingLayout extends FrameLayout {
    /**
     * CONTENT is the starting state and the only one in which the content children are visible.
     */
    private static final int CONTENT = 0, LOADING = 1, ERROR = 2, EMPTY = 3;

    /**
     * Null until ensureStateView runs. The progress, message and retry views below are read from
     * it.
     */
    private View stateView;
    private View progressView;
    private TextView messageView;
    private TextView retryButton;
    private View emptyView;
    /**
     * 0 until setEmptyLayout is called, so that call can compare against it.
     */
    private int emptyLayoutId;
    /**
     * Defaults come from string resources in the constructor. The setters can replace them.
     */
    private String errorText;
    private String emptyText;
    private int state = CONTENT;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        errorText = context.getString(R.string.network_load_failure);
        emptyText = context.getString(R.string.loading_empty);
    }

    /**
     * Puts a LoadingLayout in the place of content, with content inside it. A view that is
     * already wrapped returns its LoadingLayout.
     */
    public static LoadingLayout wrap(View content) {
        // Wrapping the same view twice returns the existing layout, not a second one.
        if (content.getParent() instanceof LoadingLayout) {
            return (LoadingLayout) content.getParent();
        }
        LoadingLayout layout = new LoadingLayout(content.getContext());
        ViewGroup parent = (ViewGroup) content.getParent();
        if (parent != null) {
            // Keeps the content's index and layout parameters, so the layout takes exactly its
            // place among its siblings.
            int index = parent.indexOfChild(content);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            parent.removeViewAt(index);
            parent.addView(layout, index, params);
        }
        // A view with no parent is only wrapped. The caller must then add the returned layout
        // somewhere.
        layout.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * Inflated with attachToRoot false and then added, so it becomes the last child and is drawn
     * above the content.
     */
    private void ensureStateView() {
        if (stateView != null) {
            return;
        }
        stateView = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading_state, this, false);
        progressView = stateView.findViewById(R.id.loading_progress);
        messageView = stateView.findViewById(R.id.tv_loading_message);
        retryButton = stateView.findViewById(R.id.retry_button);
        addView(stateView);
    }

    private void show(int newState) {
        ensureStateView();
        state = newState;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Content children become INVISIBLE rather than GONE, so they keep their size and the
            // frame does not resize between states.
            if (child != stateView && child != emptyView) {
                child.setVisibility(newState == CONTENT ? VISIBLE : INVISIBLE);
            }
        }
        // Only the empty state can use the custom view. For example, EMPTY with a custom view
        // hides the state view and shows the custom one, while ERROR still uses the state view's
        // message and retry button.
        boolean customEmpty = newState == EMPTY && emptyView != null;
        stateView.setVisibility(newState == CONTENT || customEmpty ? GONE : VISIBLE);
        if (emptyView != null) {
            emptyView.setVisibility(customEmpty ? VISIBLE : GONE);
        }
        progressView.setVisibility(newState == LOADING ? VISIBLE : GONE);
        messageView.setVisibility(newState == ERROR || newState == EMPTY ? VISIBLE : GONE);
        // The message is also set in the loading and content states, but it is hidden there.
        messageView.setText(newState == ERROR ? errorText : emptyText);
        retryButton.setVisibility(newState == ERROR ? VISIBLE : GONE);
    }

    public void showLoading() {
        show(LOADING);
    }

    public void showContent() {
        show(CONTENT);
    }

    public void showError() {
        show(ERROR);
    }

    public void showEmpty() {
        show(EMPTY);
    }

    public void setErrorText(String text) {
        errorText = text;
        // The state view exists whenever the state is ERROR, because only show sets that state. In
        // any other state the text is just stored for the next error.
        if (state == ERROR) {
            messageView.setText(text);
        }
    }

    public void setEmptyText(String text) {
        emptyText = text;
        if (state == EMPTY) {
            messageView.setText(text);
        }
    }

    public void setRetryText(String text) {
        ensureStateView();
        retryButton.setText(text);
    }

    public void setRetryListener(OnClickListener listener) {
        ensureStateView();
        retryButton.setOnClickListener(listener);
    }

    public void setRetryFocus() {
        ensureStateView();
        retryButton.requestFocus();
    }

    public boolean performRetryClick() {
        ensureStateView();
        return retryButton.performClick();
    }

    /**
     * Replaces the built-in empty message by the given layout.
     */
    public void setEmptyLayout(int layoutId) {
        // Repeating the current id keeps the view already inflated.
        if (emptyLayoutId == layoutId) {
            return;
        }
        if (emptyView != null) {
            removeView(emptyView);
        }
        emptyLayoutId = layoutId;
        // Inflated hidden, and shown only through show(EMPTY).
        emptyView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        emptyView.setVisibility(GONE);
        addView(emptyView);
        // If the empty state is on screen now, it is shown again so the new view replaces the
        // built-in message at once.
        if (state == EMPTY) {
            show(EMPTY);
        }
    }

    public boolean isError() {
        return state == ERROR;
    }

    public boolean isContentHidden() {
        // True in the loading, error and empty states.
        return state != CONTENT;
    }
}
