/*
 * Adds swipe-left action buttons to a RecyclerView's rows. During a left swipe, the buttons that
 * instantiateUnderlayButton supplies are drawn in the space the row uncovers and cached by
 * position; onSwiped makes the swiped row's list the active buttons and clears the cache. A touch
 * listener on the RecyclerView sends touches inside the open row to a gesture detector, where a
 * tap is offered to each button to test against the area it last drew. A touch outside the open
 * row queues that row for recovery, which redraws it through notifyItemChanged. The constructor
 * attaches itself with ItemTouchHelper, so subclasses only create buttons.
 */
package com.vallenor.library.fragment.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.LibApplication;
import com.vallenor.library.util.ThemeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public abstract class ItemListSwipeHelper extends ItemTouchHelper.SimpleCallback {
    private static final String TAG = "ItemListSwipeHelper";
    private static final boolean DEBUG = false;

    /**
     * Buttons of the open row, used for tap hit-testing.
     */
    private List<UnderlayButton> buttons;
    private GestureDetector gestureDetector;
    /**
     * -1 means no row is open.
     */
    private int swipedPos = -1;
    /**
     * Returned by getSwipeThreshold and recomputed in onSwiped.
     */
    private float swipeThreshold = 0.5f;
    /**
     * Buttons created while drawing, keyed by adapter position, so a row's list is made once while
     * it is being swiped.
     */
    private Map<Integer, List<UnderlayButton>> buttonsBuffer;
    /**
     * Positions whose rows must be redrawn to close them.
     */
    private Queue<Integer> recoverQueue;
    private final RecyclerView recyclerView;
    private final int buttonWidth;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // The first button whose drawn rectangle contains the tap handles it, and the rest are
            // skipped.
            for (UnderlayButton button : buttons)
                if (button.onClick(e.getX(), e.getY()))
                    break;

            return true;
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // With no open row the touch passes on untouched.
            if (swipedPos < 0) return false;

            // Raw screen coordinates match the global visible rect taken below.
            Point point = new Point((int) motionEvent.getRawX(), (int) motionEvent.getRawY());

            // If the open row is no longer laid out, the holder is null and the row is treated as
            // closed.
            RecyclerView.ViewHolder swipedViewHolder = recyclerView.findViewHolderForAdapterPosition(swipedPos);
            if (swipedViewHolder == null) {
                swipedPos = -1;
                return false;
            }
            View swipedItem = swipedViewHolder.itemView;
            Rect rect = new Rect();
            swipedItem.getGlobalVisibleRect(rect);

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                // Only the row's vertical band is checked, so a touch anywhere across its height
                // counts as inside.
                if (rect.top < point.y && rect.bottom > point.y)
                    gestureDetector.onTouchEvent(motionEvent);
                else {
                    recoverQueue.add(swipedPos);
                    swipedPos = -1;
                    recoverSwipedItem();
                }
            }
            // Always false, so the RecyclerView still receives every touch for scrolling and new
            // swipes.
            return false;
        }
    };

    public ItemListSwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth) {
        // No drag directions, and left swipes only.
        super(0, ItemTouchHelper.LEFT);
        this.recyclerView = recyclerView;
        this.buttonWidth = buttonWidth;

        buttons = new ArrayList<>();
        gestureDetector = new GestureDetector(context, gestureListener);
        // Replaces any touch listener set on the RecyclerView before.
        recyclerView.setOnTouchListener(onTouchListener);

        buttonsBuffer = new HashMap<>();

        // queue that ignores positions already waiting to be recovered
        recoverQueue = new LinkedList<Integer>() {
            @Override
            public boolean add(Integer o) {
                if (contains(o))
                    return false;
                else
                    return super.add(o);
            }
        };
        // Attaches a new ItemTouchHelper that uses this callback to the list.
        attachSwipe();
    }

    /**
     * Called while drawing a left swipe of a row with no cached buttons. Buttons added to the list
     * are drawn from the row's right edge leftwards, in list order.
     */
    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons);

    /**
     * Splits the revealed width evenly among the buttons, starting from the right edge. For
     * example, a dX of -200 with 2 buttons gives two 100px rectangles, the first at the far right.
     */
    private void drawButtons(Canvas c, View itemView, List<UnderlayButton> buttons, int pos, float dX) {
        float right = itemView.getRight();
        float dButtonWidth = (-1) * dX / buttons.size();
        for (UnderlayButton button : buttons) {
            float left = right - dButtonWidth;
            button.onDraw(
                    c,
                    new RectF(
                            left,
                            itemView.getTop(),
                            right,
                            itemView.getBottom()
                    ),
                    pos
            );

            right = left;
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Moves are refused; the drag directions are zero anyway.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int pos = viewHolder.getBindingAdapterPosition();

        // A different row was open, so it is queued to close; when nothing was open, -1 is queued
        // and then skipped by recoverSwipedItem.
        if (swipedPos != pos)
            recoverQueue.add(swipedPos);

        swipedPos = pos;

        // The cached list drawn for this row becomes the active buttons; without one, the old list
        // is emptied and taps hit nothing.
        if (buttonsBuffer.containsKey(swipedPos))
            buttons = buttonsBuffer.get(swipedPos);
        else
            buttons.clear();

        // The active list was already taken out, so clearing the map leaves it intact while
        // forcing fresh buttons on the next swipe.
        buttonsBuffer.clear();
        // The threshold scales with the button count as a fraction of row width; for example,
        // 2 buttons of 100px on a 1000px row give 0.1.
        swipeThreshold = 0.5f * buttons.size() * buttonWidth / viewHolder.itemView.getWidth();
        // Flushes the queue, so a previously open row redraws closed.
        recoverSwipedItem();
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // A tenth of the default escape velocity lets a slower fling count as a swipe.
        return 0.1f * defaultValue;
    }

    @Override
    public float getSwipeVelocityThreshold(float defaultValue) {
        // Five times the default raises the fling velocity the helper will consider.
        return 5.0f * defaultValue;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int pos = viewHolder.getAdapterPosition();
        float translationX = dX;
        View itemView = viewHolder.itemView;

        // A row without an adapter position draws nothing and stores that negative value, which
        // the touch listener reads as no open row.
        if (pos < 0) {
            swipedPos = pos;
            return;
        }

        List<UnderlayButton> buttons;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Only leftward movement draws buttons; other states pass dX on unchanged.
            if (dX < 0) {
                buttons = new ArrayList<>();

                if (!buttonsBuffer.containsKey(pos)) {
                    instantiateUnderlayButton(viewHolder, buttons);
                    buttonsBuffer.put(pos, buttons);
                } else {
                    buttons = buttonsBuffer.get(pos);
                }

                // The row moves by the buttons' total width times its swipe fraction. For example,
                // 2 buttons of 100px on a 1000px row swiped by -1000 move it -200.
                translationX = dX * buttons.size() * buttonWidth / itemView.getWidth();

                drawButtons(c, itemView, buttons, pos, translationX);
            }
        }

        // Passing the scaled offset keeps the row's edge level with the drawn buttons.
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Polls each queued position once; notifyItemChanged rebinds the row and drops its swipe
     * translation. The RecyclerView must have an adapter set.
     */
    private synchronized void recoverSwipedItem() {
        while (!recoverQueue.isEmpty()) {
            int pos = recoverQueue.poll();

            if (pos > -1) {
                recyclerView.getAdapter().notifyItemChanged(pos);
            }
        }
    }

    public void attachSwipe() {
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(this);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public interface UnderlayButtonClickListener {
        void onClick(int pos);
    }

    public static class UnderlayButton {
        private String text;
        private int imageResId;
        private int color;

        private UnderlayButtonClickListener clickListener;
        private int pos;
        private RectF clickRegion;

        public UnderlayButton(String text, int imageResId, int color, UnderlayButtonClickListener clickListener) {
            this.text = text;
            this.imageResId = imageResId;
            this.color = color;
            this.clickListener = clickListener;
        }

        /**
         * Returns false until the button has been drawn at least once.
         */
        public boolean onClick(float x, float y) {
            if (clickRegion != null && clickRegion.contains(x, y)) {
                clickListener.onClick(pos);
                return true;
            }

            return false;
        }

        /**
         * Fills the rectangle with the button colour, then centres a white icon and/or label. With
         * both, the icon moves up by 4dp and the label moves down by half the icon height plus
         * 4dp; the halves use integer division.
         */
        public void onDraw(Canvas c, RectF rectF, int pos) {
            Rect bounds = new Rect();
            float height = rectF.height();
            float width = rectF.width();

            Paint p = new Paint();
            p.setColor(color);
            c.drawRect(rectF, p);
            p.setColor(Color.WHITE);

            int imageMargin = 0;

            //Draw the button Image
            if (imageResId != 0) {
                Drawable d = ContextCompat.getDrawable(LibApplication.getInstance(), imageResId);
                int iw = d.getIntrinsicWidth();
                int ih = d.getIntrinsicHeight();

                d.setTintList(ColorStateList.valueOf(Color.WHITE));

                if (text != null)
                    imageMargin = (int) ThemeHelper.dipToPixels(8f);

                float iconX = rectF.left  + (width - iw) / 2;
                float iconY = rectF.top + (height - ih) / 2 - imageMargin / 2;

                d.setBounds(
                        (int) iconX,
                        (int) iconY,
                        (int) (iconX + iw),
                        (int) (iconY + ih)
                );
                d.draw(c);
                imageMargin += ih;
            }

            if (text != null) {
                p.setColor(Color.WHITE);
                p.setTextSize(ThemeHelper.dipToPixels(12f));
                p.setTextAlign(Paint.Align.LEFT);
                p.getTextBounds(text, 0, text.length(), bounds);

                float dx = width / 2f - bounds.width() / 2f - bounds.left;
                float dy = height / 2f + bounds.height() / 2f - bounds.bottom + imageMargin / 2;
                c.drawText(text, rectF.left + dx, rectF.top + dy, p);
            }
            // The last drawn rectangle and position are kept for onClick to hit-test and to report
            // the row.
            clickRegion = rectF;
            this.pos = pos;
        }
    }


}
