/*
 * Moves a QosSession along its phase path and reports each move. A session starts in START;
 * reportLoad moves it to LOAD, reportRequest to REQUEST, then reportSuccess or reportFailure ends
 * it, and reportExit marks an exit from whichever of the first three phases it is in. Each move
 * checks the current phase, sets the new one, stamps the time with updateTimes, builds params and
 * sends a guaranteed webview_qos pingback, then logs the url, page type, step and phase time. A
 * call made out of order returns without sending, because the phase check fails. The static
 * enabled flag is read and cleared by each new QosSession.
 */
package webview.qos.report;

import com.iqiyi.webview.qos.PhaseEnum;
import com.velreren.video.child.utils.StringUtils;

import web.switches.AppConfig;
import passport.util.ExceptionLogger;
import logging.Logger2;
import app.pingback5.PingbackFactory;

/**
 * Static helpers that move a QosSession through its phases and send one guaranteed webview_qos
 * pingback per move; every call is a no-op on null input or when AppConfig.isPingbackQosEnabled() is true.
 */
public class QosHelper {

    /**
     * 下一个创建的 QosSession 是否是第一个页面, 创建 QosSession 后置为 false
     */
    public static boolean enabled = true;

    // ---------------------------------------------------------------
    // -------------------------- Report API -------------------------
    // ---------------------------------------------------------------

    public static void reportCurrent(QosSession pageInfo) {
        // Any exception from building or sending is caught and logged, so reporting never throws
        // into the webview code that calls it.
        try {
            // reportCurrent has no phase check and does not call updateTimes, so it sends the
            // phase and phaseTime left by the last move.
            if (pageInfo == null || AppConfig.isPingbackQosEnabled()) {
                return;
            }
            PingbackFactory.createQos9("webview_qos", pageInfo.buildParams().toParams(), 0L).setGuaranteed(true).send();
            Logger2.log("PingbackQosHelper", pageInfo.getUrl() + " "
                    + pageInfo.getPageType() + " " + pageInfo.getPhase().step + " " + pageInfo.getPhaseTime());
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Only a session in REQUEST moves to SUCCESS. A second call finds SUCCESS and returns, so each
     * session sends at most one success pingback.
     */
    public static void reportSuccess(QosSession pageInfo) {
        try {
            if (pageInfo == null || pageInfo.getPhase() != PhaseEnum.REQUEST || AppConfig.isPingbackQosEnabled()) {
                return;
            }
            // The phase is set before updateTimes and buildParams so the pingback carries the new
            // step. For example, REQUEST at 1200 and success at 1500 give a phaseTime of 300.
            pageInfo.setPhase(PhaseEnum.SUCCESS);
            pageInfo.updateTimes(System.currentTimeMillis());
            PingbackFactory.createQos9("webview_qos", pageInfo.buildParams().toParams(), 0L).setGuaranteed(true).send();
            Logger2.log("PingbackQosHelper", pageInfo.getUrl() + " "
                    + pageInfo.getPageType() + " " + pageInfo.getPhase().step + " " + pageInfo.getPhaseTime());
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Moves START to LOAD, so this is the first report after the session is created; phaseTime is
     * then measured from construction.
     */
    public static void reportLoad(QosSession pageInfo) {
        try {
            if (pageInfo == null || pageInfo.getPhase() != PhaseEnum.START || AppConfig.isPingbackQosEnabled()) {
                return;
            }
            pageInfo.setPhase(PhaseEnum.LOAD);
            pageInfo.updateTimes(System.currentTimeMillis());
            PingbackFactory.createQos9("webview_qos", pageInfo.buildParams().toParams(), 0L).setGuaranteed(true).send();
            Logger2.log("PingbackQosHelper", pageInfo.getUrl() + " "
                    + pageInfo.getPageType() + " " + pageInfo.getPhase().step + " " + pageInfo.getPhaseTime());
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Needs LOAD. If reportLoad was skipped, the session is still in START and this call sends
     * nothing, which in turn blocks success and failure.
     */
    public static void reportRequest(QosSession pageInfo) {
        try {
            if (pageInfo == null || pageInfo.getPhase() != PhaseEnum.LOAD || AppConfig.isPingbackQosEnabled()) {
                return;
            }
            pageInfo.setPhase(PhaseEnum.REQUEST);
            pageInfo.updateTimes(System.currentTimeMillis());
            PingbackFactory.createQos9("webview_qos", pageInfo.buildParams().toParams(), 0L).setGuaranteed(true).send();
            Logger2.log("PingbackQosHelper", pageInfo.getUrl() + " "
                    + pageInfo.getPageType() + " " + pageInfo.getPhase().step + " " + pageInfo.getPhaseTime());
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Mirrors reportSuccess, ending REQUEST in FAILED, so a session gets a success pingback or a
     * failure pingback, never both.
     */
    public static void reportFailure(QosSession pageInfo) {
        try {
            if (pageInfo == null || pageInfo.getPhase() != PhaseEnum.REQUEST || AppConfig.isPingbackQosEnabled()) {
                return;
            }
            pageInfo.setPhase(PhaseEnum.FAILED);
            pageInfo.updateTimes(System.currentTimeMillis());
            PingbackFactory.createQos9("webview_qos", pageInfo.buildParams().toParams(), 0L).setGuaranteed(true).send();
            Logger2.log("PingbackQosHelper", pageInfo.getUrl() + " "
                    + pageInfo.getPageType() + " " + pageInfo.getPhase().step + " " + pageInfo.getPhaseTime());
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    /**
     * Skips sessions that have already ended in SUCCESS or FAILED and those already in an exit
     * phase, so each session reports at most one exit.
     */
    public static void reportExit(QosSession pageInfo) {
        try {
            if (pageInfo == null || pageInfo.getPhase() == PhaseEnum.SUCCESS || pageInfo.getPhase() == PhaseEnum.FAILED
                    || pageInfo.getPhase().isExit() || AppConfig.isPingbackQosEnabled()) {
                return;
            }
            // Each exit phase records where the page was left. A phase that matches none of these
            // branches keeps its value but is still timed and sent.
            if (pageInfo.getPhase() == PhaseEnum.START) {
                pageInfo.setPhase(PhaseEnum.EXIT_FROM_START);
            } else if (pageInfo.getPhase() == PhaseEnum.LOAD) {
                pageInfo.setPhase(PhaseEnum.EXIT_FROM_LOAD);
            } else if (pageInfo.getPhase() == PhaseEnum.REQUEST) {
                pageInfo.setPhase(PhaseEnum.EXIT_FROM_REQUEST);
            }
            pageInfo.updateTimes(System.currentTimeMillis());
            PingbackFactory.createQos9("webview_qos", pageInfo.buildParams().toParams(), 0L).setGuaranteed(true).send();
            Logger2.log("PingbackQosHelper", pageInfo.getUrl() + " "
                    + pageInfo.getPageType() + " " + pageInfo.getPhase().step + " " + pageInfo.getPhaseTime());
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
    }

    // ---------------------------------------------------------------
    // ----------------------------- Tools ---------------------------
    // ---------------------------------------------------------------

    public static String stripQuery(String url) {
        // When StringUtils.isNotEmpty rejects url, it is returned unchanged.
        if (StringUtils.isNotEmpty(url)) {
            int qIdx = url.indexOf('?');
            // The test is qIdx > 0, not >= 0, so a url that starts with '?' is kept whole; the
            // first '?' is the cut point, e.g. "a?b?c" gives "a".
            if (qIdx > 0) {
                url = url.substring(0, qIdx);
            }
        }
        return url;
    }

}
