/*
 * A stand-in for BGARefreshLayout (bingoogolapple), called members only. The support
 * SwipeRefreshLayout does the pull-down; scrolling the wrapped list to its last item asks the
 * delegate to load more.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

public class BGARefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** @return false when there is nothing more to load */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private BGAMoocStyleRefreshViewHolder mRefreshViewHolder;
    /** true from an accepted load-more until endLoadingMore */
    private boolean mIsLoadingMore;
    /** whether the list's last item was in view at the last scroll report */
    private boolean mAtEnd;
    /** true from telling the delegate of a refresh until endRefreshing */
    private boolean mRefreshTold;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    /** Watches the scrolling of the wrapped list (the one child besides the spinner). */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                ((AbsListView) getChildAt(i)).setOnScrollListener(this);
            }
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGAMoocStyleRefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        setColorSchemeColors(refreshViewHolder.mUltimateColor);
    }

    /** This stand-in draws no loading-more view, so hiding it needs nothing. */
    public void setIsShowLoadingMoreView(boolean isShowLoadingMoreView) {
    }

    /** Shows the spinner and tells the delegate, as a pull-down does. */
    public void beginRefreshing() {
        setRefreshing(true);
        onRefresh();
    }

    public void endRefreshing() {
        setRefreshing(false);
        mRefreshTold = false;
    }

    public void endLoadingMore() {
        mIsLoadingMore = false;
    }

    /**
     * Called by SwipeRefreshLayout once the spinner of a released pull-down has settled. The
     * delegate is told once per refresh, so a pull already told of on release is not told again.
     */
    @Override
    public void onRefresh() {
        if (!mRefreshTold && mDelegate != null) {
            mRefreshTold = true;
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    /** A pull released past the trigger distance turns refreshing on: the delegate is told then. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasRefreshing = isRefreshing();
        boolean handled = super.onTouchEvent(ev);
        if (!wasRefreshing && isRefreshing()) {
            onRefresh();
        }
        return handled;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Asks once for more when the list, scrolled (so longer than the view), comes to show its last
     * item. A list that fits on screen is never scrolled, so it asks nothing.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean scrolled = firstVisibleItem > 0 || (view.getChildCount() > 0 && view.getChildAt(0).getTop() < view.getPaddingTop());
        boolean atEnd = scrolled && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && !mAtEnd && !mIsLoadingMore && mDelegate != null
                && mRefreshViewHolder != null && mRefreshViewHolder.mIsLoadingMoreEnabled) {
            mIsLoadingMore = mDelegate.onBGARefreshLayoutBeginLoadingMore(this);
        }
        mAtEnd = atEnd;
    }
}
