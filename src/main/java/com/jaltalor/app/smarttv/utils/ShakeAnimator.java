/*
 * Installs a border listener on a TvRecyclerView so that pressing a direction key at the edge of
 * the list shakes a child view of the selected item, using R.anim.smarttv_view_shake. The
 * animating flag is set when a shake starts and cleared in onAnimationEnd. While it is set,
 * further border moves are consumed without starting another shake. Each shake() call builds a new
 * instance, which the installed listener keeps reachable.
 */
package com.jaltalor.app.smarttv.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalor.app.smarttv.R;
import com.jaltalor.platform.utils.Logger;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * 描述: RecyclerView移动到边界时的View抖动动画
 */
public class ShakeAnimator {

  private final TvRecyclerView recyclerView;
  private final BaseQuickAdapter adapter;
  /**
   * Starts false so the first border move can start a shake.
   */
  private boolean animating = false;

  public ShakeAnimator(TvRecyclerView recyclerView, BaseQuickAdapter adapter) {
    this.recyclerView = recyclerView;
    this.adapter = adapter;
  }

  /**
   * itemViewPosition is passed on as the child view id for BaseQuickAdapter.getViewByPosition.
   * noShakeOnMoveLeftBorder turns off only the left-border case.
   */
  public void bindBorderListener(int itemViewPosition, boolean noShakeOnMoveLeftBorder) {
    recyclerView.setOnMoveInBorderListener(new TvRecyclerView.OnMoveInBorderListener() {
      @Override
      public boolean onMoveLeftBorder(int direction, boolean accurate) {
        Logger.v("ShakeTAG", "onMoveLeftBorder()", direction, accurate, animating);
        if (noShakeOnMoveLeftBorder) {
          // Returning false reports the left-border move as not handled by this listener.
          return false;
        }
        return onMoveInBorder(direction, accurate);
      }

      @Override
      public boolean onMoveInBorder(int direction, boolean accurate) {
        if (animating) {
          // Returning true while a shake runs consumes the key, so repeated presses do not restart
          // the animation.
          return true;
        }
        if (accurate) {
          // When accurate is true, false is returned and no shake starts.
          return false;
        }
        startShake(direction, itemViewPosition);
        // The flag is set after startShake queues the animation, and onAnimationEnd clears it
        // later rather than synchronously.
        animating = true;
        return true;
      }
    });
  }

  private void startShake(int direction, int itemViewPosition) {
    if (adapter != null) {
      // The view is looked up by id inside the currently selected item. A null adapter or a
      // missing view skips the animation.
      View viewAt = adapter.getViewByPosition(recyclerView, recyclerView.getSelectedPosition(), itemViewPosition);
      if (viewAt != null) {
        final Context context = recyclerView.getContext();
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.smarttv_view_shake);
        animation.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            animating = false;
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });
        viewAt.startAnimation(animation);
      }
    }
  }

  /**
   * 添加View的Shake动画到RecyclerView上，具体动画由R.anim.smarttv_view_shake给出。
   * <p>
   * 动画将在 View移动到最左或最右时，仍然按方向键才会显示。
   * </p>
   *
   * @param recyclerView       要添加到 动画的RecyclerView
   * @param adapter            recyclerView的Adapter
   * @param itemViewPosition  要执行动画的View的id
   */
  public static void shake(TvRecyclerView recyclerView, BaseQuickAdapter adapter, int itemViewPosition) {
    // This overload keeps left-border shakes enabled.
    new ShakeAnimator(recyclerView, adapter).bindBorderListener(itemViewPosition, false);
  }


  /**
   * 添加View的Shake动画到RecyclerView上，具体动画由R.anim.smarttv_view_shake给出。
   *
   * @param recyclerView         要添加到 动画的RecyclerView
   * @param adapter              recyclerView的Adapter
   * @param itemViewPosition    要执行动画的View的id
   * @param noShakeOnMoveToLeft 为true时Move到最左边不显示动画
   */
  public static void shake(TvRecyclerView recyclerView, BaseQuickAdapter adapter, int itemViewPosition, boolean noShakeOnMoveToLeft) {
    new ShakeAnimator(recyclerView, adapter).bindBorderListener(itemViewPosition, noShakeOnMoveToLeft);
  }
}
