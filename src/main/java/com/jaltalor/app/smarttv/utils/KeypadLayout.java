/*
 * Builds on-screen key grids as RelativeLayouts positioned by absolute margins. One builder makes
 * a keypad that mixes text buttons with icon keys; the other makes a grid of text buttons only.
 * Both store their views in keyViews, which requestFirstFocus reads, so focus goes to the grid
 * built last. Listeners are read when an event fires, so one set after building still takes
 * effect. Focus swaps the background drawable, and for text keys the text colour, between selected
 * and unselected states.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jaltalor.app.smarttv.R;

public class KeypadLayout {

    private Button[] buttons;
    private View[] keyViews;
    private KeyPressListener keyPressListener;
    private ClickListener clickListener;
    private FocusListener focusListener;

    public void setKeyPressListener(KeyPressListener listener) {
        this.keyPressListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public RelativeLayout createKeypadWithIcons(Context context, int layoutWidth, String[] numbers, int columns) {
        RelativeLayout layout = new RelativeLayout(context);
        // The click and focus callbacks read this local array, so a later build that replaces the
        // field does not change their targets.
        View[] keyViews = this.keyViews = new View[numbers.length];
        // Starts at -1 so the first key (i = 0, column 0) moves it to row 0.
        int row = -1;

        for (int i = 0; i < numbers.length; i++) {
            // Entries must be non-null, since equals is called on each. "back" and "clear" become
            // icon keys; any other string becomes a text button.
            if (numbers[i].equals("back")) {
                keyViews[i] = createIconButton(context, i, R.mipmap.icon_back);
            } else if (numbers[i].equals("clear")) {
                keyViews[i] = createIconButton(context, i, R.mipmap.icon_delete);
            } else {
                Button button = new Button(context);
                button.setFocusable(true);
                button.setTextSize(14);
                button.setTypeface(Typeface.DEFAULT_BOLD);
                button.setBackgroundResource(R.drawable.smarttv_search_unselected_bg);
                button.setTextColor(Color.parseColor("#A5A5A5"));
                button.setText(numbers[i]);
                button.setPadding(0, 0, 0, 0); // 设置按钮内边距
                keyViews[i] = button;
            }

            keyViews[i].setFocusableInTouchMode(true); // 设置可聚焦

            // Integer division, and columns must not be zero: a 300 px layout with 3 columns gives
            // 100 px per column.
            int buttonWidth = layoutWidth / columns;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    buttonWidth,
                    DensityUtils.dpToPx(context, 103));

            // For example, i = 4 with 3 columns gives column 1 in row 1, so the key sits at
            // leftMargin 100 px with a top margin of one 38 dp step.
            int mod = i % columns;
            if (mod == 0) row++;
            params.leftMargin = buttonWidth * mod;
            params.topMargin = DensityUtils.dpToPx(context, 38) * row; //上下边距 38
            // Overrides the size passed to the constructor, so every key is 27 dp square;
            // buttonWidth still sets the column spacing.
            params.width = DensityUtils.dpToPx(context, 27);
            params.height = DensityUtils.dpToPx(context, 27);
            layout.addView(keyViews[i], params);
        }

        // Listeners are attached in a second pass, after every key view exists.
        for (int i = 0; i <= keyViews.length - 1; i++) {
            final int position = i;
            keyViews[i].setTag(i);
            keyViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (keyViews[position] instanceof Button) {
                        if (clickListener != null) {
                            clickListener.onKeyClickListener(((Button) keyViews[position]).getText().toString());
                        }
                    } else if (keyViews[position] instanceof ImageView && clickListener != null) {
                        // Icon clicks are reported by slot, not by which icon was shown: the last
                        // slot sends the clear string and the one before it sends the back string.
                        // Icon keys in any other slot send nothing.
                        if (position == keyViews.length - 1) {
                            clickListener.onKeyClickListener(context.getResources().getString(R.string.clear_number));
                        } else if (position == keyViews.length - 2) {
                            clickListener.onKeyClickListener(context.getResources().getString(R.string.back_number));
                        }
                    }
                }
            });

            keyViews[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Unlike the grid, focus here never notifies focusListener.
                    if (view instanceof Button) {
                        if (b) {
                            keyViews[position].setBackgroundResource(R.drawable.smarttv_search_selected_bg);
                            ((Button) keyViews[position]).setTextColor(Color.parseColor("#F95E47"));
                        } else {
                            keyViews[position].setBackgroundResource(R.drawable.smarttv_search_unselected_bg);
                            ((Button) keyViews[position]).setTextColor(Color.parseColor("#A5A5A5"));
                        }
                    } else {
                        if (b) {
                            keyViews[position].setBackgroundResource(R.drawable.smarttv_search_selected_bg);
                        } else {
                            keyViews[position].setBackgroundResource(R.drawable.smarttv_search_unselected_bg);
                        }
                    }
                }
            });
        }
        return layout;
    }

    private ImageView createIconButton(Context context, int id, int iconResId) {
        ImageView imageView = new ImageView(context);
        // Icon keys take ids from 100 up and grid buttons from 200 up, so the two ranges stay
        // apart for up to 100 keys.
        imageView.setId(id + 100);
        imageView.setFocusable(true);
        imageView.setImageResource(iconResId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setBackgroundResource(R.drawable.smarttv_search_unselected_bg);
        return imageView;
    }

    public RelativeLayout createButtonGrid(Context context, int layoutWidth, String[] keys, int columns) {
        RelativeLayout layout = new RelativeLayout(context);
        // Both fields point to the same array, so requestFirstFocus also works after this builder.
        keyViews = buttons = new Button[keys.length]; // 初始化数组
        int row = -1;

        // 1. 创建按钮
        for (int i = 0; i < keys.length; i++) {
            buttons[i] = new Button(context);
            buttons[i].setFocusable(true);
            buttons[i].setFocusableInTouchMode(true);
            buttons[i].setId(200 + i);
            buttons[i].setText(keys[i]);
            buttons[i].setTextSize(14);
            buttons[i].setTypeface(Typeface.DEFAULT_BOLD);
            buttons[i].setBackgroundResource(R.drawable.smarttv_search_unselected_bg);
            buttons[i].setTextColor(Color.parseColor("#A5A5A5"));
            buttons[i].setPadding(0, 0, 0, 0);

            // 设置布局参数
            int buttonWidth = layoutWidth / columns;
            // The WRAP_CONTENT height is replaced by the 27 dp size set below.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    buttonWidth,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            int mod = i % columns;
            if (mod == 0) row++;
            params.leftMargin = buttonWidth * mod;
            params.topMargin = DensityUtils.dpToPx(context, 38) * row;
            params.width = DensityUtils.dpToPx(context, 27);
            params.height = DensityUtils.dpToPx(context, 27);

            layout.addView(buttons[i], params);
        }

        // 2. 设置监听器 (在创建按钮之后单独设置)
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTag(i);
            final int position = i;

            // 点击事件
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String buttonText = buttons[position].getText().toString();
                    // Keys with empty text are ignored on click.
                    if (keyPressListener != null && !TextUtils.isEmpty(buttonText)) {
                        keyPressListener.onKeySelected(buttonText);
                    }
                }
            });

            // 焦点变化事件
            buttons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        buttons[position].setBackgroundResource(R.drawable.smarttv_search_selected_bg);
                        buttons[position].setTextColor(Color.parseColor("#F95E47"));
                        // Fires each time any grid key gains focus.
                        if (focusListener != null) focusListener.onFocusReached();
                    } else {
                        buttons[position].setBackgroundResource(R.drawable.smarttv_search_unselected_bg);
                        buttons[position].setTextColor(Color.parseColor("#A5A5A5"));
                    }
                }
            });
        }
        return layout;
    }

    /**
     * Focuses the first key of the keypad or grid built last; does nothing until one has a key.
     */
    public void requestFirstFocus() {
        if (keyViews != null && keyViews.length > 0) {
            keyViews[0].requestFocus();
        }
    }

    /**
     * Receives the text of a clicked grid key; only createButtonGrid calls it.
     */
    public interface KeyPressListener {
        void onKeySelected(String key);
    }

    /**
     * Receives keypad clicks: a text key's label, or the clear or back string resource for the
     * last two icon slots.
     */
    public interface ClickListener {
        void onKeyClickListener(String key);
    }

    /**
     * Called whenever a key built by createButtonGrid gains focus.
     */
    public interface FocusListener {
        void onFocusReached();
    }
}
