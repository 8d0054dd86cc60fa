/*
 * ListView with a pull-down header that starts a refresh: touch events drive a small state
 * machine, the header's top padding follows the drag, and a release past the threshold calls the
 * refresh listener and can start a timeout timer. The header is measured once in init and hidden
 * by a negative top padding equal to its height. Pulling works only while enabled, which
 * setonRefreshListener or setEnableScroll turns on. The static getters hand state, handler and
 * timeout listener to code that receives this list, such as the RefreshHandler and
 * RefreshTimeOutTask built here.
 */
package com.gardatix.dho.doc.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.gardatix.dho.doc.R;
import com.quarovex.freeppsdk.util.Print;

import java.util.Timer;

import unnamed.OnRefreshListener;
import unnamed.OnRefreshTimeOutListener;
import unnamed.RefreshHandler;
import unnamed.RefreshTimeOutTask;

public class PullToRefreshListView
  extends ListView
  implements AbsListView.OnScrollListener
{
  /**
   * When true, layoutChildren does nothing, freezing row positions until it is cleared.
   */
  private boolean blockLayout;
  private boolean enabled;
  /**
   * Set in onScroll; a pull can only begin while position 0, the header, is the first visible
   * item.
   */
  private int firstVisibleItem;
  private LinearLayout headerView;
  private int headerHeight;
  private int headerWidth;
  private LayoutInflater inflater;
  private boolean isPulling;
  /**
   * Milliseconds; zero means no timeout timer is started.
   */
  private long refreshTimeout;
  private OnRefreshListener refreshListener;
  private AbsListView.OnScrollListener scrollListener;
  private OnRefreshTimeOutListener timeOutListener;
  private Timer timer;
  /**
   * Y of the touch where the current pull began; every drag distance is measured from it.
   */
  private int startY;
  /**
   * 3 is header hidden, 1 pulled below the release threshold, 0 pulled past it, 2 refreshing; the
   * touch handling never changes state 2 or 4.
   */
  private int state;
  private ProgressBar progressBar;
  private Handler handler;
  
  /**
   * Static accessors for private fields, for helpers that are given this list.
   */
  public static int getState(PullToRefreshListView listView)
  {
    return listView.state;
  }
  
  public static Handler getRefreshHandler(PullToRefreshListView listView)
  {
    return listView.handler;
  }
  
  public static OnRefreshTimeOutListener getTimeOutListener(PullToRefreshListView listView)
  {
    return listView.timeOutListener;
  }
  
  public PullToRefreshListView(Context context)
  {
    super(context);
    init(context);
  }
  
  public PullToRefreshListView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context);
  }
  
  /**
   * Measures a view that is not yet attached, so its natural size is known: the width spec comes
   * from an unspecified parent of size 0 and the height is exact when fixed and positive,
   * otherwise unspecified.
   */
  private static void measureView(View child)
  {
    ViewGroup.LayoutParams localLayoutParams2 = child.getLayoutParams();
    ViewGroup.LayoutParams localLayoutParams1 = localLayoutParams2;
    if (localLayoutParams2 == null) {
      // Missing params default to match-parent width and wrap-content height.
      localLayoutParams1 = new AbsListView.LayoutParams(-1, -2);
    }
    int i = ViewGroup.getChildMeasureSpec(0, 0, localLayoutParams1.width);
    int j = localLayoutParams1.height;
    // 1073741824 is MeasureSpec.EXACTLY and 0 is UNSPECIFIED: a fixed height of 60 measures at
    // exactly 60, while wrap-content (-2) is measured freely.
    if (j > 0) {
      j = View.MeasureSpec.makeMeasureSpec(j, 1073741824);
    } else {
      j = View.MeasureSpec.makeMeasureSpec(0, 0);
    }
    child.measure(i, j);
  }
  
  private void updateHeader()
  {
    // States 0 and 1 only show the progress bar, leaving the padding to onTouchEvent; state 2
    // shows the whole header with zero padding.
    switch (this.state)
    {
    default: 
      return;
    case 0: 
      this.progressBar.setVisibility(View.VISIBLE);
      return;
    case 1: 
      this.progressBar.setVisibility(View.VISIBLE);
      return;
    case 2: 
      this.headerView.setPadding(0, 0, 0, 0);
      return;
    case 3: 
      // Hides the header above the list.
      this.headerView.setPadding(0, this.headerHeight * -1, 0, 0);
      return;
    }
  }
  
  private void init(Context context)
  {
    this.inflater = LayoutInflater.from(context);
    this.headerView = ((LinearLayout)this.inflater.inflate(R.layout.header_pull_to_refresh, null));
    this.progressBar = ((ProgressBar)this.headerView.findViewById(R.id.pb_pull_to_refresh));
    measureView(this.headerView);
    this.headerHeight = this.headerView.getMeasuredHeight();
    this.headerWidth = this.headerView.getMeasuredWidth();
    this.headerView.setPadding(0, this.headerHeight * -1, 0, 0);
    this.headerView.invalidate();
    Print.v("size", "width:" + this.headerWidth + " height:" + this.headerHeight);
    // Added as a non-selectable header with no data, so it sits at position 0 and counts in
    // firstVisibleItem.
    addHeaderView(this.headerView, null, false);
    // The list listens to its own scrolling to track firstVisibleItem; the overridden
    // setOnScrollListener below only stores an outside listener, which onScroll and
    // onScrollStateChanged forward to.
    super.setOnScrollListener(this);
    this.state = 3;
    this.enabled = false;
    this.handler = new RefreshHandler(this);
  }
  
  @Override
  protected void layoutChildren()
  {
    try
    {
      // Exceptions during layout are printed and swallowed.
      if (!this.blockLayout) {
        super.layoutChildren();
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.firstVisibleItem = firstVisibleItem;
    if (this.scrollListener != null) {
      this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    if (this.scrollListener != null) {
      this.scrollListener.onScrollStateChanged(view, scrollState);
    }
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent ev)
  {
    try
    {
      if (this.enabled)
      {
        int i;
        switch (ev.getAction())
        {
        case 0: 
          // On a down event a pull begins only at the top; otherwise it can still begin on a later
          // move once the top is reached.
          if ((this.firstVisibleItem == 0) && (!this.isPulling))
          {
            this.isPulling = true;
            this.startY = ((int)ev.getY());
          }
          break;
        case 1: 
          // On release, state 1 snaps back to hidden, while state 0 switches to refreshing, shows
          // the full header and calls the refresh listener.
          if ((this.state != 2) && (this.state != 4))
          {
            if (this.state == 1)
            {
              this.state = 3;
              updateHeader();
            }
            if (this.state == 0)
            {
              this.state = 2;
              updateHeader();
              if (this.refreshListener != null) {
                this.refreshListener.onRefresh();
              }
              // Any earlier timer is cancelled so one timeout is pending at a time; the daemon
              // timer runs RefreshTimeOutTask after refreshTimeout ms, and without both a listener
              // and a nonzero timeout only a warning is logged.
              if ((this.timeOutListener != null) && (this.refreshTimeout != 0L))
              {
                if (this.timer != null) {
                  this.timer.cancel();
                }
                this.timer = new Timer(true);
                this.timer.schedule(new RefreshTimeOutTask(this), this.refreshTimeout);
              }
              else
              {
                Print.w("PullToRefreshListView", "please set OnRefreshTimeOutListener");
              }
            }
          }
          // Every release ends the pull, whatever the state.
          this.isPulling = false;
          break;
        case 2: 
          i = (int)ev.getY();
          if ((!this.isPulling) && (this.firstVisibleItem == 0))
          {
            this.isPulling = true;
            this.startY = i;
          }
          // The checks run in sequence, so one move can pass through several states: from 3 a
          // downward drag goes to 1 and its padding is set in the same call.
          if ((this.state != 2) && (this.isPulling) && (this.state != 4))
          {
            // The header follows a third of the drag distance.
            if (this.state == 0)
            {
              // Selecting position 0 keeps the list pinned at the top while the header is pulled.
              setSelection(0);
              if (((i - this.startY) / 3 < this.headerHeight) && (i - this.startY > 0))
              {
                this.state = 1;
                updateHeader();
              }
              else if (i - this.startY <= 0)
              {
                this.state = 3;
                updateHeader();
              }
            }
            if (this.state == 1)
            {
              setSelection(0);
              // With headerHeight 60, a 150 px drag gives 50, which stays in state 1; a 180 px
              // drag gives 60 and reaches state 0; dragging back to or above startY returns to
              // state 3.
              if ((i - this.startY) / 3 >= this.headerHeight)
              {
                this.state = 0;
                updateHeader();
              }
              else if (i - this.startY <= 0)
              {
                this.state = 3;
                updateHeader();
              }
            }
            if ((this.state == 3) && (i - this.startY > 0))
            {
              this.state = 1;
              updateHeader();
            }
            if (this.state == 1) {
              // At a 90 px drag with height 60 the padding is -30, showing half the header.
              this.headerView.setPadding(0, this.headerHeight * -1 + (i - this.startY) / 3, 0, 0);
            }
            if (this.state == 0) {
              this.headerView.setPadding(0, (i - this.startY) / 3 - this.headerHeight, 0, 0);
            }
          }
          break;
        default: 
          break;
        }
      }
      // The event still reaches the ListView so ordinary scrolling and clicks work; an exception
      // is printed and the event reported as not consumed.
      return super.onTouchEvent(ev);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return false;
  }
  
  public void setBlockLayoutChildren(boolean block)
  {
    this.blockLayout = block;
  }
  
  public void setEnableScroll(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  @Override
  public void setOnScrollListener(AbsListView.OnScrollListener l)
  {
    this.scrollListener = l;
  }
  
  public void setRefreshTimeOutListener(long timeoutMillis, OnRefreshTimeOutListener listener)
  {
    this.timeOutListener = listener;
    this.refreshTimeout = timeoutMillis;
  }
  
  /**
   * A non-null listener enables pulling and null disables it; setEnableScroll can change this
   * afterwards.
   */
  public void setonRefreshListener(OnRefreshListener listener)
  {
    this.refreshListener = listener;
    if (listener != null)
    {
      this.enabled = true;
      return;
    }
    this.enabled = false;
  }
}
