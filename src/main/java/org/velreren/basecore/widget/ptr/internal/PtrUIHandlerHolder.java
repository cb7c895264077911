/*
 * Fans each pull-to-refresh callback out to a refresh handler, a load-more handler and any number
 * of extra handlers, so the layout talks to one object. Reset, prepare and position changes go to
 * the refresh handler when the indicator is above start, otherwise to the load-more handler when
 * below start (reset and prepare also when an auto refresh is pending). Completion and refresh
 * start choose by the layout status instead, and the extra handlers get each dispatched callback.
 * Handlers are attached with the holder's current layout and indicator, so the holder should
 * itself be attached before handlers are set or added.
 */
package org.velreren.basecore.widget.ptr.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import logging.DebugLog;

/**
 * 构建组装所有的UICallback对象，方便外层处理；无论外层指定还是内存自动化处理，最终都统一到这里
 */
public class PtrUIHandlerHolder extends BasePtrUICallback {

    private PtrUIHandler mRefreshHandler;
    private PtrUIHandler mLoadMoreHandler;
    /**
     * Created lazily on the first add; copy-on-write so a handler can be added or removed from
     * inside a callback without breaking the running loop.
     */
    private List<PtrUIHandler> mCallbackList;

    /**
     * Lets onComplete dispatch once per cycle; cleared again by onReset.
     */
    private boolean mIsCompleted = false;

    @Override
    public void onReset() {
        if (indicator == null) {
            return;
        }

        DebugLog.log("PtrAbstract_Holder", "onReset");
        mIsCompleted = false;
        // The refresh branch also needs a refresh handler, so with none set the else-if can hand
        // the reset to the load-more handler instead.
        if (indicator.isAboveStart() && mRefreshHandler != null) {
            mRefreshHandler.onReset();

        } else if (indicator.isBelowStart() || ptrLayout.mAutoRefreshPending) {
            if (mLoadMoreHandler != null) {
                mLoadMoreHandler.onReset();
            }
        }


        if (mCallbackList != null) {
            for (PtrUIHandler handler : mCallbackList) {
                handler.onReset();
            }
        }

    }

    @Override
    public void onComplete(String title, int duration) {
        DebugLog.log("PtrAbstract_Holder", "onComplete  = " + title + "; delay = " + duration);
        // Runs the inherited onCompleteText hook before the guard, so it fires even for repeated
        // completions.
        super.onComplete(title, duration);


        if (indicator == null || mIsCompleted) {
            return;
        }
        mIsCompleted = true;
        if (ptrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING && mRefreshHandler != null) {
            mRefreshHandler.onComplete(title, duration);

        } else if (ptrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING && mLoadMoreHandler != null) {
            mLoadMoreHandler.onComplete(title, duration);
        }


        if (mCallbackList != null) {
            for (PtrUIHandler handler : mCallbackList) {
                handler.onComplete(title, duration);
            }
        }

    }

    @Override
    public void onNoMoreData() {
        if (indicator == null) {
            return;
        }

        if (indicator.isAboveStart()) {
            // Only the refresh handler can get this, and only above start with the layout in the
            // no-more-data status; the load-more handler is not told here.
            if (mRefreshHandler != null && ptrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_NO_MORE_DATA) {
                mRefreshHandler.onNoMoreData();
            }
        }

        if (mCallbackList != null) {
            for (PtrUIHandler handler : mCallbackList) {
                handler.onNoMoreData();
            }
        }
    }

    @Override
    public void onPositionChanged(boolean authorizing, PtrAbstractLayout.PtrStatus currentStatus) {
        if (indicator == null) {
            return;
        }


        // Handlers that report canHandleTouch go first, then the refresh or load-more handler,
        // then the rest, so each list handler is called once per change.
        if (mCallbackList != null) {
            for (PtrUIHandler handler : mCallbackList) {
                if (handler.canHandleTouch()) {
                    handler.onPositionChanged(authorizing, currentStatus);
                }
            }
        }
        if (indicator.isAboveStart() && mRefreshHandler != null) {
            mRefreshHandler.onPositionChanged(authorizing, currentStatus);
        } else if (indicator.isBelowStart()) {
            if (mLoadMoreHandler != null) {
                mLoadMoreHandler.onPositionChanged(authorizing, currentStatus);
            }
        }


        if (mCallbackList != null) {
            for (PtrUIHandler handler : mCallbackList) {
                if (!handler.canHandleTouch()) {
                    handler.onPositionChanged(authorizing, currentStatus);
                }
            }
        }

    }

    @Override
    public void onBeginRefresh() {
        if (indicator == null) {
            return;
        }

        DebugLog.log("PtrAbstract_Holder", "onBeginRefresh");
        if (ptrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_REFRESHING) {
            if (mRefreshHandler != null) {
                mRefreshHandler.onBeginRefresh();
            }
        } else if (ptrLayout.getStatus() == PtrAbstractLayout.PtrStatus.PTR_STATUS_LOADING) {
            if (mLoadMoreHandler != null) {
                mLoadMoreHandler.onBeginRefresh();
            }
        }


        if (mCallbackList != null) {
            for (PtrUIHandler handler : mCallbackList) {
                handler.onBeginRefresh();
            }
        }
    }


    public void addUIHandler(PtrUIHandler handler) {
        if (mCallbackList == null) {
            mCallbackList = new CopyOnWriteArrayList<>();
        }
        mCallbackList.add(handler);
        handler.onAttach(ptrLayout, indicator);
    }

    public void removeUIHandler(PtrUIHandler handler) {
        if (mCallbackList == null || handler == null) {
            return;
        }

        // Detaches before removing, so a handler that was never added still gets onDetach.
        handler.onDetach();
        mCallbackList.remove(handler);
    }

    public void setLoadMoreHandler(PtrUIHandler handler) {
        // The replaced handler gets no onDetach call.
        mLoadMoreHandler = handler;
        if (handler != null) {
            handler.onAttach(ptrLayout, indicator);
        }
    }

    public void setRefreshHandler(PtrUIHandler handler) {
        mRefreshHandler = handler;
        // Like setLoadMoreHandler, a null handler just clears the current one.
        if (handler != null) {
            handler.onAttach(ptrLayout, indicator);
        }
    }


    @Override
    public void onPrepare() {
        if (indicator == null) {
            return;
        }

        DebugLog.log("PtrAbstract_Holder", "onPrepare");
        if (indicator.isAboveStart() && mRefreshHandler != null) {
            mRefreshHandler.onPrepare();
        } else if (indicator.isBelowStart() || ptrLayout.mAutoRefreshPending) {
            if (mLoadMoreHandler != null) {
                mLoadMoreHandler.onPrepare();
            }
        }


        if (mCallbackList != null) {
            for (PtrUIHandler handler : mCallbackList) {
                handler.onPrepare();
            }
        }
    }


}
