/* Stand-in for the com.veldedor AnimationUtils (not served by any registry): grows a view from no
 * height to its natural height, or shrinks it to nothing and hides it. */
package com.veldedor.common.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimationUtils {

    private static final long DURATION = 300;

    private AnimationUtils() {
    }

    public static void expandingAnimation(final View view) {
        View parent = (View) view.getParent();
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int target = view.getMeasuredHeight();
        int original = layoutHeight(view);
        setHeight(view, 0);
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, target, original, false);
    }

    public static void collapsingAnimation(final View view) {
        animateHeight(view, view.getHeight(), 0, layoutHeight(view), true);
    }

    /** At the end the layout height goes back to original, and the view is hidden if hide is set. */
    private static void animateHeight(final View view, int from, int to, final int original, final boolean hide) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (hide) {
                    view.setVisibility(View.GONE);
                }
                setHeight(view, original);
            }
        });
        animator.start();
    }

    private static int layoutHeight(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
