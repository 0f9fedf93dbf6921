// Stand-in for the support library's SwipeRefreshLayout: it holds one page view; a drag down that
// starts while that view cannot scroll up and goes past a set distance starts a refresh. No spinner.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeRefreshLayout extends FrameLayout
{
    /** How far, in dp, a drag must go down before it refreshes. */
    private static final int REFRESH_DISTANCE_DP = 64;

    public interface OnRefreshListener
    {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float dragStartY = Float.NaN;

    public SwipeRefreshLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener)
    {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing)
    {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing()
    {
        return refreshing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = getChildAt(0).canScrollVertically(-1) ? Float.NaN : event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float distance = REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
                // Only the down and up points are compared; the support library tracks move events
                // and needs them to refresh.
                if (!refreshing && event.getY() - dragStartY > distance) {
                    refreshing = true;
                    if (listener != null)
                        listener.onRefresh();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragStartY = Float.NaN;
        }
        super.dispatchTouchEvent(event);
        // The whole drag is followed here, whether or not the page took its start.
        return true;
    }
}
