package com.bravovex.sevendiamonds.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bravovex.sevendiamonds.adapters.base.DataAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A slot reel: the adapter's item views stacked vertically, with the current item in the middle.
 * It moves only through scroll(); there is no touch handling.
 */
public class WheelView
        extends View {
    private final List<WheelScrollListener> scrollListeners = new ArrayList<>();
    private final List<WheelChangeListener> changeListeners = new ArrayList<>();
    /**
     * Item views by their row relative to the middle one, reused as convert views.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    /**
     * Must be set before measuring or drawing; onDraw and setPosition dereference it.
     */
    private DataAdapter adapter;
    private int itemHeight;
    private boolean cyclic;
    private int currentItem;
    /**
     * Scroll position in items. Only its distance to the nearest whole item is drawn, the whole
     * part being currentItem; each scroll starts from currentItem, so it never grows large.
     */
    private float position;

    public WheelView(Context context) {
        super(context);
    }

    /**
     * The item height is taken from the layout params of the adapter's first item view.
     */
    public void setViewAdapter(DataAdapter adapter) {
        this.adapter = adapter;
        // The adapter needs at least one item. A height of 0 makes the division in onDraw throw
        // ArithmeticException.
        itemHeight = adapter.getView(0, null, null).getLayoutParams().height;
        itemViews.clear();
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Goes through setPosition, so the index is clamped or wrapped and change listeners hear
        // it.
        setPosition(index);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void addScrollListener(WheelScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void addChangeListener(WheelChangeListener listener) {
        changeListeners.add(listener);
    }

    /**
     * Scrolls by that many items, negative ones the other way, slowing down towards the end.
     * When it ends the current item is the start one plus items, wrapped when cyclic.
     */
    public void scroll(int items, int millis) {
        for (WheelScrollListener listener : scrollListeners) {
            listener.onWheelScrollStarted(this);
        }

        // Animates an offset from 0 to items, and ScrollAnimation adds it to the start item fixed
        // below.
        ValueAnimator animator = ValueAnimator.ofFloat(0, items);
        animator.setDuration(millis);
        animator.setInterpolator(new DecelerateInterpolator());
        ScrollAnimation animation = new ScrollAnimation(currentItem, items);
        animator.addUpdateListener(animation);
        animator.addListener(animation);
        // Change listeners fire for every item passed, as the rounded position crosses each half
        // row.
        animator.start();
    }

    private void setPosition(float newPosition) {
        int count = adapter.getCount();

        if (!cyclic) {
            // Not cyclic: clamped to 0..count-1, so a scroll past either end stops there.
            newPosition = Math.max(0, Math.min(count - 1, newPosition));
        }

        position = newPosition;
        // Math.round moves the current item halfway between rows: 2.5 rounds to 3.
        int item = wrap(Math.round(newPosition), count);

        if (item != currentItem) {
            int oldItem = currentItem;
            currentItem = item;

            for (WheelChangeListener listener : changeListeners) {
                listener.onWheelChanged(this, oldItem, item);
            }
        }

        invalidate();
    }

    private int wrap(int index, int count) {
        // The double modulo brings negatives into range: -3 with count 10 gives 7. A count of 0
        // throws ArithmeticException.
        return cyclic ? ((index % count) + count) % count : index;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three rows tall, unless the parent's spec fixes or caps the height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * 3, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Example: height 300, itemHeight 100, position 2.25 give top = 100 - 25 = 75 and half =
        // 300 / 100 / 2 + 1 = 2, so five rows are drawn.
        int count = adapter.getCount();
        // Top of the middle row; a positive position fraction moves every row up.
        float top = (height - itemHeight) / 2f - (position - Math.round(position)) * itemHeight;
        // Rows on each side of the middle one, enough to fill the height at any fraction.
        int half = height / itemHeight / 2 + 1;

        // The outer rows reach past the view, and the clip cuts them at its bounds.
        canvas.clipRect(0, 0, width, height);

        for (int row = -half; row <= half; row++) {
            int index = wrap(currentItem + row, count);

            // Only a wheel that is not cyclic gets here; rows before the first item or after the
            // last stay blank.
            if (index < 0 || index >= count) {
                continue;
            }

            // The views are only drawn here, never attached, so they get no parent.
            View view = adapter.getView(index, itemViews.get(row), null);
            // Cached by row, not by index, so during a scroll each row's view is rebound to a new
            // item.
            itemViews.put(row, view);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            // Laid out at the origin; the canvas translation below puts it in its row.
            view.layout(0, 0, width, itemHeight);

            canvas.save();
            canvas.translate(0, top + row * itemHeight);
            view.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * The update and end listener of one scroll, holding its start item and length.
     */
    private class ScrollAnimation
            extends AnimatorListenerAdapter
            implements ValueAnimator.AnimatorUpdateListener {
        private final int start;
        private final int items;

        ScrollAnimation(int start, int items) {
            this.start = start;
            this.items = items;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // Decelerating, so early frames can pass several items at once.
            setPosition(start + (float) animator.getAnimatedValue());
        }

        /**
         * Lands exactly on the last item, whatever the last frame's value was.
         */
        @Override
        public void onAnimationEnd(Animator animator) {
            setPosition(start + items);

            // Fires after the final position is set, so listeners read the landed item.
            for (WheelScrollListener listener : scrollListeners) {
                listener.onWheelScrollFinished(WheelView.this);
            }
        }
    }
}
