/*
 * Drives one performance trace at a time. startTrace creates a TraceBean in the STARTED state, and
 * addRecords appends batches of collected records. The bean is uploaded through TraceManager
 * either by endTrace or by a record batch that arrives after markPending or markEnded. The
 * TraceKeys state gates each step, and after a send attempt the state is REPORTED and the bean is
 * dropped. logFailure and logLoginTrace write login results to the passport trace log and do not
 * depend on this state.
 */
package app.pingback6;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.login2.AccountInfoHolder;
import passport.util.ExceptionLogger;
import passport.util.PassportLog;
import passport.util.PassportPrefs;
import trace2.TraceManager;

public class PerfTraceManager {
    /**
     * The default of true is replaced on the first getInstance call by the stored switch. When it
     * is false, startTrace, addRecords, markPending and endTrace do nothing.
     */
    public static boolean traceEnabled = true;
    private static volatile PerfTraceManager instance;
    private TraceBean currentBean;
    private int state;

    private PerfTraceManager() {
        traceEnabled = PassportPrefs.isTraceSwitchOn();
        PassportLog.logInfo("PBTraceManager--> ", " traceSwitch is " + traceEnabled);
        this.state = TraceKeys.STATE_IDLE;
    }

    /**
     * Double-checked locking. The volatile field makes the fully built instance visible to other
     * threads.
     */
    public static PerfTraceManager getInstance() {
        if (instance == null) {
            synchronized (PerfTraceManager.class) {
                if (instance == null) {
                    instance = new PerfTraceManager();
                }
            }
        }

        return instance;
    }

    /**
     * A send needs a bean with a non-null record list, tracing switched on, and a state of STARTED
     * or ENDED. An empty list returns without changing the state, so a later batch can still
     * trigger the send.
     */
    private void uploadBean(TraceBean traceBean) {
        if (traceBean != null && traceBean.getPerformanceDataList() != null && traceEnabled) {
            if (this.state != TraceKeys.STATE_IDLE && this.state != TraceKeys.STATE_REPORTED) {
                int size = traceBean.getPerformanceDataList().size();
                if (size == 0) {
                    PassportLog.logInfo("PBTraceManager--> ", " performance size is 0");
                    return;
                }

                try {
                    // With a single record, only the bean's own map is sent, in place of that
                    // record.
                    if (size == 1) {
                        TraceManager.getInstance().collectTrace(traceBean.toMap());
                    } else {
                        // Example: the records r0, r1, r2 are sent as [r0, r1, bean.toMap()].
                        List<HashMap<String, Object>> list = new ArrayList<>();

                        // Earlier records are sent as collected; the last one is replaced by the finished bean
                        for (int i = 0; i < size; i++) {
                            if (i < size - 1) {
                                list.add((HashMap) traceBean.getPerformanceDataList().get(i));
                            } else {
                                list.add(traceBean.toMap());
                            }
                        }

                        TraceManager.getInstance().collectTraces(list);
                    }
                } catch (Exception e) {
                    ExceptionLogger.log(e);
                }

                // This runs even when collecting threw, so a failed send is not retried.
                this.state = TraceKeys.STATE_REPORTED;
                this.currentBean = null;
                return;
            }

            PassportLog.logInfo("PBTraceManager--> ", " status is invalid");
            return;
        }

        PassportLog.logInfo("PBTraceManager--> ", " currentBean is null");
    }

    /**
     * A type of zero or below logs nothing.
     */
    public void logFailure(int type, String lastCode, String lastErrorMsg, String username) {
        if (type <= 0) {
            return;
        }

        PassportLog.logTrace("\ntype : " + type +
                             "\nresult : failed" +
                             "\nusername : " + username +
                             "\nS2 : " + AccountInfoHolder.getInstance().getS2() +
                             "\nlastCode : " + lastCode +
                             "\nlastErrorMsg : " + lastErrorMsg + "\n");
    }

    public void endTrace(LoginTrace pageInfo) {
        if (this.currentBean != null && traceEnabled) {
            // The bean's business error is taken from the trace before sending. The send happens
            // only in STARTED or ENDED.
            this.currentBean.setBizErrorFromCode(pageInfo);
            this.uploadBean(this.currentBean);
        }

    }

    /**
     * Marks the trace ENDED without sending, so the next addRecords batch is added and then
     * triggers the upload.
     */
    public void markPending(LoginTrace pageInfo) {
        if (this.currentBean != null && traceEnabled) {
            this.state = TraceKeys.STATE_ENDED;
            this.currentBean.setBizErrorFromCode(pageInfo);
        }
    }

    /**
     * Sets ENDED even with no bean and with tracing off. The trace argument is not read.
     */
    public void markEnded(LoginTrace pageInfo) {
        this.state = TraceKeys.STATE_ENDED;
    }

    /**
     * In STARTED, batches only accumulate. In ENDED, the batch is added and then the bean is sent.
     * In IDLE or REPORTED, batches are ignored.
     */
    public void addRecords(List<HashMap<String, Object>> records) {
        if (this.currentBean != null && traceEnabled) {
            try {
                if (this.state == TraceKeys.STATE_STARTED || this.state == TraceKeys.STATE_ENDED) {
                    this.currentBean.addPerformanceData(records);
                }

                if (this.state == TraceKeys.STATE_ENDED) {
                    this.uploadBean(this.currentBean);
                }
            } catch (NullPointerException e) {
                ExceptionLogger.log(e);
            }
        }

    }

    /**
     * Replaces any current bean, including one that has not been sent yet.
     */
    public void startTrace(String method) {
        if (!traceEnabled) {
            return;
        }

        this.currentBean = new TraceBean();
        this.currentBean.setLoginType(method);
        this.currentBean.setStartTime(System.currentTimeMillis());
        this.state = TraceKeys.STATE_STARTED;
    }

    /**
     * Only "plogin" events are logged, the page name that LoginTrace.startLogin sets.
     */
    public void logLoginTrace(String eventName, String type, LoginTrace pageInfo, String result) {
        if ("plogin".equals(eventName) && pageInfo != null) {
            PassportLog.logTrace("\ntype : " + type +
                                 "\nresult : " + result +
                                 "\nusername : " + pageInfo.getUsername() +
                                 "\nS2 : " + AccountInfoHolder.getInstance().getS2() +
                                 "\npageList : " + pageInfo.getPageList() +
                                 "\nurlList : " + pageInfo.getUrlList() +
                                 "\ncodeList : " + pageInfo.getCodeList() +
                                 "\nerrMsgList : " + pageInfo.getErrMsgList() +
                                 "\nlastCode : " + pageInfo.getLastCode() +
                                 "\nlastErrorMsg : " + pageInfo.getLastErrorMsg() + "\n");
        }

    }
}
