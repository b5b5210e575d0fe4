/*
 * Shows a CommonLoopAdapter in a horizontal paging RecyclerView, with a second RecyclerView of
 * dots laid over its bottom edge. The indicator adapter's current item is the state everything
 * shares: setItems seeds it, the timer runnable advances it before each smooth scroll, and the
 * idle scroll listener resets it to the snapped page after a swipe. setItems needs the banner
 * adapter to be set first. changeToMarqueeView turns the pager vertical, shows a title and hides
 * the dots.
 */
package cn.drabevex.easyandroid.view.banner;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonLoopAdapter;

/**
 * Banner: a paging list of a {@link CommonLoopAdapter} with dots under it, turned one page on a
 * timer while it has more than one item. As a marquee (news strip) it pages upwards after a title.
 */
public class EasyBannerLayout extends LinearLayout {
    private final TextView titleView;
    private final RecyclerView bannerView;
    private final RecyclerView indicatorView;
    private final LinearLayoutManager layoutManager;
    /**
     * Snaps each fling to one whole page; the scroll listener also uses it to find the page that
     * settled.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final IndicatorAdapter indicatorAdapter = new IndicatorAdapter();
    /**
     * Bound to the main looper, so the loop runs on the UI thread, where RecyclerView must be
     * touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ratio set by setSquareWeight; while either value is 0, onMeasure leaves the specs alone.
     */
    private int squareWidth;
    private int squareHeight;
    /**
     * Delay between pages, stored by startLoopWhenMultiple so the runnable can repost itself with
     * it.
     */
    private int loopMillis;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            // Steps to the next adapter position; the list repeats without end, so no wrap is
            // needed (e.g. 1073741820 becomes 1073741821, the second of four items).
            int next = indicatorAdapter.getCurrentItem() + 1;
            // Setting the indicator first lets the dot change as the scroll starts.
            indicatorAdapter.setCurrentItem(next);
            bannerView.smoothScrollToPosition(next);
            // Reposts itself, so it keeps running until stopLoop removes it.
            handler.postDelayed(this, loopMillis);
        }
    };

    public EasyBannerLayout(Context context) {
        this(context, null);
    }

    public EasyBannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.easy_banner_title));
        // 8dp converted to pixels, e.g. 24 px at density 3.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, 0, padding, 0);
        // Stays gone until changeToMarqueeView shows it.
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout frame = new FrameLayout(context);
        bannerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        bannerView.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(bannerView);
        bannerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only once scrolling has settled: the snapped view's adapter position
                // becomes the current dot, so after a swipe the timer continues from the page
                // shown.
                View snapView = newState == RecyclerView.SCROLL_STATE_IDLE ? snapHelper.findSnapView(layoutManager) : null;
                if (snapView != null) {
                    indicatorAdapter.setCurrentItem(layoutManager.getPosition(snapView));
                }
            }
        });
        frame.addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorView = new RecyclerView(context);
        indicatorView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        indicatorView.setAdapter(indicatorAdapter);
        // The dots overlay the pager, centred at its bottom.
        frame.addView(indicatorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Width 0 with weight 1, so the pager frame takes all the width the title leaves.
        addView(frame, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Height follows the width in the ratio w:h.
     */
    public void setSquareWeight(int w, int h) {
        squareWidth = w;
        squareHeight = h;
        requestLayout();
    }

    public void setEasyBannerAdapter(CommonLoopAdapter<?> adapter) {
        bannerView.setAdapter(adapter);
    }

    public CommonLoopAdapter<?> getEasyBannerAdapter() {
        // Null before an adapter is set.
        return (CommonLoopAdapter<?>) bannerView.getAdapter();
    }

    public RecyclerView getEasyBannerView() {
        return bannerView;
    }

    public IndicatorAdapter getEasyBannerIndicatorAdapter() {
        return indicatorAdapter;
    }

    /**
     * Replaces the items and shows the first; with several items it starts far from both ends of
     * the endless list so it can be swiped either way.
     */
    @SuppressWarnings("unchecked")
    public void setItems(List<?> items) {
        CommonLoopAdapter<Object> adapter = (CommonLoopAdapter<Object>) bannerView.getAdapter();
        adapter.setItems((List<Object>) items);
        int size = adapter.getList().size();
        // With several items, starts at the largest multiple of size not above Integer.MAX_VALUE /
        // 2, so position % size is 0 (the first item) and about a billion pages lie on each side;
        // e.g. size 4 gives 1073741823 - 3 = 1073741820. With one item or none it starts at 0.
        int start = size > 1 ? Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % size : 0;
        indicatorAdapter.setCount(size, start);
        // Jumps there without animation.
        bannerView.scrollToPosition(start);
    }

    public void startLoopWhenMultiple(int millis) {
        // Clears any pending run first, so calling this twice does not post two runnables that
        // would page twice as fast.
        stopLoop();
        // The loop adapter reports Integer.MAX_VALUE for more than one item and the real size
        // otherwise, so this holds only with at least two items.
        if (bannerView.getAdapter().getItemCount() > 1) {
            loopMillis = millis;
            handler.postDelayed(loop, millis);
        }
    }

    public void stopLoop() {
        handler.removeCallbacks(loop);
    }

    /**
     * News strip: the title on the left takes titleWeight of the free width, the items page
     * upwards, no dots.
     */
    public void changeToMarqueeView(String title, float titleWeight) {
        titleView.setText(title);
        titleView.setVisibility(VISIBLE);
        ((LayoutParams) titleView.getLayoutParams()).weight = titleWeight;
        ((LayoutParams) ((View) bannerView.getParent()).getLayoutParams()).weight = 1 - titleWeight;
        // Vertical paging makes the items move upwards.
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        indicatorView.setVisibility(GONE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies only with a ratio set and a width bounded by the parent; an UNSPECIFIED width
        // has no size to scale from.
        if (squareWidth > 0 && squareHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            // Height is width * h / w, computed in long so the product cannot overflow int; e.g.
            // 1080 px at 16:9 gives 607 px, with the fraction dropped.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((long) width * squareHeight / squareWidth), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The dots under the banner; the current item is the banner's adapter position.
     */
    public static class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int count;
        /**
         * An adapter position of the banner, not a dot index; onBindViewHolder reduces it modulo
         * count.
         */
        private int currentItem;

        public int getCurrentItem() {
            return currentItem;
        }

        void setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            // Rebinds all dots, so the previously selected one turns back to normal.
            notifyDataSetChanged();
        }

        void setCount(int count, int currentItem) {
            this.count = count;
            setCurrentItem(currentItem);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View dot = new View(parent.getContext());
            int size = parent.getResources().getDimensionPixelSize(R.dimen.easy_banner_indicator_size);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            // Half a dot of space on each side, one dot above and below.
            params.setMargins(size / 2, size, size / 2, size);
            dot.setLayoutParams(params);
            // Anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(dot) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // E.g. count 4 and current item 1073741821 give 1, so the second dot is selected.
            dot.setColor(ContextCompat.getColor(holder.itemView.getContext(), position == currentItem % count
                    ? R.color.easy_banner_indicator_selected : R.color.easy_banner_indicator_normal));
            holder.itemView.setBackground(dot);
        }

        @Override
        public int getItemCount() {
            // No dots for a single item or none, which also keeps the modulo in onBindViewHolder
            // from running with a count of 0.
            return count > 1 ? count : 0;
        }
    }
}
