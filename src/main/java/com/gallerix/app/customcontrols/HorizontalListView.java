package com.gallerix.app.customcontrols;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Row of adapter views laid out left to right and scrolled sideways by dragging or flinging. Only
 * the items in view are kept as children; items scrolled out are dropped, not recycled. Taps and
 * long presses go to the standard AdapterView listeners. Item widths are taken from each view's
 * measure, and the positions of items left of the first child are assumed unchanged.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /** Adapter position of the first child, and its left edge in content pixels. */
    private int firstPosition;
    private int firstLeft;
    /** Content pixel at the left edge of the view. */
    private int offset;
    /** Width of all items, known once the last item has been laid out; -1 until then. */
    private int contentWidth = -1;
    /** Offset asked for by scrollTo(int), applied on the next layout; -1 for none. */
    private int pendingOffset = -1;
    private boolean dataChanged;
    /** Set when onMeasure measured the children against a height other than the final one. */
    private boolean remeasure;
    /** An item whose long press was not handled; releasing the finger clicks it. */
    private View longPressedView;
    private int longPressedPosition;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Rect hitRect = new Rect();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                ViewParent parent = getParent();
                if (parent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                offset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = childIndexAt(e);
                if (index >= 0) {
                    int position = firstPosition + index;
                    performItemClick(getChildAt(index), position, adapter.getItemId(position));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = childIndexAt(e);
                if (index < 0) {
                    return;
                }
                View child = getChildAt(index);
                int position = firstPosition + index;
                OnItemLongClickListener listener = getOnItemLongClickListener();
                if (listener != null
                        && listener.onItemLongClick(HorizontalListView.this, child, position, adapter.getItemId(position))) {
                    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                } else {
                    // As in ListView, an unhandled long press becomes a click on release.
                    longPressedView = child;
                    longPressedPosition = position;
                }
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * Shows the new adapter from its first item.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scroller.forceFinished(true);
        removeAllViewsInLayout();
        firstPosition = 0;
        firstLeft = 0;
        offset = 0;
        pendingOffset = -1;
        contentWidth = -1;
        dataChanged = false;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return firstPosition + getChildCount() - 1;
    }

    @Override
    public int getPositionForView(View view) {
        View item = view;
        while (item != null && item.getParent() != this) {
            item = item.getParent() instanceof View ? (View) item.getParent() : null;
        }
        int index = item == null ? -1 : indexOfChild(item);
        return index < 0 ? INVALID_POSITION : firstPosition + index;
    }

    /**
     * Scrolls so that content pixel x is at the left edge, clamped to the content. Before the
     * first layout the scroll is kept and applied once the view has its size.
     */
    public void scrollTo(int x) {
        scroller.forceFinished(true);
        pendingOffset = Math.max(0, x);
        requestLayout();
    }

    /**
     * Without an exact height the view is as tall as its tallest item.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            int itemHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                measureItem(getChildAt(i), heightMeasureSpec);
                itemHeight = Math.max(itemHeight, getChildAt(i).getMeasuredHeight());
                remeasure = true;
            }
            if (getChildCount() == 0 && adapter != null && adapter.getCount() > 0) {
                View sample = adapter.getView(0, null, this);
                if (sample.getLayoutParams() == null) {
                    sample.setLayoutParams(generateDefaultLayoutParams());
                }
                measureItem(sample, heightMeasureSpec);
                itemHeight = sample.getMeasuredHeight();
            }
            int wanted = itemHeight + getPaddingTop() + getPaddingBottom();
            height = heightMode == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            removeAllViewsInLayout();
            return;
        }
        if (dataChanged) {
            // Rebuilds the items in view in place; a shorter list starts over from the first item.
            dataChanged = false;
            removeAllViewsInLayout();
            contentWidth = -1;
            if (firstPosition >= adapter.getCount()) {
                firstPosition = 0;
                firstLeft = 0;
            }
        }
        if (pendingOffset >= 0) {
            removeAllViewsInLayout();
            firstPosition = 0;
            firstLeft = 0;
            offset = pendingOffset;
            pendingOffset = -1;
        }
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
        }
        if (remeasure) {
            remeasure = false;
            for (int i = 0; i < getChildCount(); i++) {
                measureItem(getChildAt(i), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
            }
        }

        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // A second pass runs when the offset had to be clamped to the end of the content.
        for (int pass = 0; pass < 2; pass++) {
            if (offset < 0) {
                offset = 0;
                scroller.forceFinished(true);
            }
            fill(viewWidth);
            if (offset <= maxOffset()) {
                break;
            }
            offset = maxOffset();
            scroller.forceFinished(true);
        }

        int x = firstLeft - offset + getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        invalidate();

        if (!scroller.isFinished()) {
            post(scrollStep);
        }
    }

    /**
     * Adds the items that came into view at either end, then drops those out of view.
     */
    private void fill(int viewWidth) {
        int count = adapter.getCount();
        int right = firstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        int next = firstPosition + getChildCount();
        while (right < offset + viewWidth && next < count) {
            right += addItem(next++, -1);
        }
        if (next >= count) {
            contentWidth = right;
        }
        while (firstPosition > 0 && firstLeft > offset) {
            firstPosition--;
            firstLeft -= addItem(firstPosition, 0);
        }
        while (getChildCount() > 0 && firstLeft + getChildAt(0).getMeasuredWidth() <= offset) {
            firstLeft += getChildAt(0).getMeasuredWidth();
            firstPosition++;
            removeViewsInLayout(0, 1);
        }
        while (getChildCount() > 0 && right - getChildAt(getChildCount() - 1).getMeasuredWidth() >= offset + viewWidth) {
            right -= getChildAt(getChildCount() - 1).getMeasuredWidth();
            removeViewsInLayout(getChildCount() - 1, 1);
        }
    }

    /**
     * The largest offset that still fills the view, or no limit while the end is not known.
     */
    private int maxOffset() {
        if (contentWidth < 0) {
            return Integer.MAX_VALUE;
        }
        return Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /**
     * Adds the adapter's view for a position at the child index and returns its width.
     */
    private int addItem(int position, int index) {
        View child = adapter.getView(position, null, this);
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        }
        addViewInLayout(child, index, params, true);
        measureItem(child, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        return child.getMeasuredWidth();
    }

    private void measureItem(View child, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height);
        child.measure(widthSpec, heightSpec);
    }

    private int childIndexAt(MotionEvent e) {
        if (adapter == null) {
            return -1;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).getHitRect(hitRect);
            if (hitRect.contains((int) e.getX(), (int) e.getY())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The row takes every touch itself, so items need not be clickable.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            longPressedView = null;
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_UP && longPressedView != null && adapter != null
                    && longPressedPosition < adapter.getCount()) {
                performItemClick(longPressedView, longPressedPosition, adapter.getItemId(longPressedPosition));
            }
            longPressedView = null;
        }
        return true;
    }
}
