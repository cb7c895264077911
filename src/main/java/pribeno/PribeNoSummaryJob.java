/*
 * Folds one business trace summary into a per-key aggregate kept in PribeNoSummaryStorage. A
 * constructor copies eight known fields out of the input. Run triggers any pending recovery send,
 * checks the storage switch, validates the copy and fills defaults for optional fields, then
 * rejects ttotv above 20000. The record either starts a new PribeNoSummaryModel or updates the
 * stored one under a key built from tbizid, tsubizid, tldtp and tcache, and the result is saved
 * back. The model's fields serve as counters and totals, not as times.
 */
package pribeno;

import com.velreren.qyapm.agent.android.model.PribeNoSummaryModel;

import java.util.HashMap;
import java.util.List;

import apm.storage.PribeNoSummaryStorage;
import apm.storage.NetRecoveryStorage;
import pelretec.PelreTec;

public class PribeNoSummaryJob implements Runnable {
    /**
     * Working copy of the input; isValidSummary writes default values into it and run reads them
     * back, so run must validate before reading.
     */
    private HashMap<String, Object> summaryData = new HashMap<>();

    public PribeNoSummaryJob(HashMap<String, Object> data) {
        copySummaryFields(data);
    }

    /**
     * Treats a key mapped to null the same as an absent key; copySummaryFields stores null for
     * every field missing from the input.
     */
    private boolean isMissingKey(HashMap<String,Object> dataList, String key){
        if(!dataList.containsKey(key) || dataList.get(key) == null){
            PelreTec.logTraceError("PribeNoSummaryJob, summary key: " +  key + " is NUlLL, invalid summary info!");
            return true;
        }
        return false;
    }

    /**
     * Puts all eight keys even when the input lacks them, so absent fields become null values
     * rather than missing keys; other input keys are ignored, and the caller's map is only read.
     */
    private void copySummaryFields(HashMap<String, Object> dataList){
        summaryData.put("tbizid", dataList.get("tbizid"));
        summaryData.put("errno", dataList.get("errno"));
        summaryData.put("berrno", dataList.get("berrno"));
        summaryData.put("tberrno", dataList.get("tberrno"));
        summaryData.put("ttotv", dataList.get("ttotv"));

        summaryData.put("tsubizid", dataList.get("tsubizid"));
        summaryData.put("tldtp", dataList.get("tldtp"));
        summaryData.put("tcache", dataList.get("tcache"));
    }

    /**
     * Accepts a copy with non-null tbizid and ttotv, a tbizid not equal to the empty string, and a
     * ttotv that is not 0. When they are null, it fills tberrno 0, errno "0", berrno 0, tldtp -1
     * and tcache -1.
     */
    private boolean isValidSummary(HashMap<String,Object> summary){

        int invalidValue = -1;

        if(summary == null){
            return false;
        }

        if(summary.size() == 0){
            return false;
        }

        if(isMissingKey(summaryData, "tbizid") || isMissingKey(summaryData, "ttotv")){
            return false;
        }

        if(!summaryData.containsKey("tberrno") || summaryData.get("tberrno") == null){
            summaryData.put("tberrno", 0);
        }

        if(!summaryData.containsKey("errno") || summaryData.get("errno") == null){
            summaryData.put("errno", "0");
        }

        if(!summaryData.containsKey("berrno") || summaryData.get("berrno") == null){
            summaryData.put("berrno", 0);
        }

        if(!summaryData.containsKey("tldtp") || summaryData.get("tldtp") == null){
            summaryData.put("tldtp", invalidValue);
        }

        if(!summaryData.containsKey("tcache") || summaryData.get("tcache") == null){
            summaryData.put("tcache", invalidValue);
        }

        if(summaryData.get("tbizid").equals("")){
            PelreTec.logTraceDebug("summary tbizid.equals(\"\"), invalid!!") ;
            return false;
        }

        // A ttotv of 0 or "0" both parse to 0 and reject the summary; a non-numeric ttotv makes
        // parseLong throw.
        long ttotv = Long.parseLong("" + summary.get("ttotv"));
        if(ttotv == 0) {
            PelreTec.logTraceDebug("summary ttotv == 0L，invalid !!");
            return false;
        }

        return true;
    }
    @Override
    public void run() {

        // Runs before the enabled and validity checks, so it happens for every job, even one that
        // stores nothing.
        NetRecoveryStorage.getInstance().checkAndSendRecovery(System.currentTimeMillis());

        // Short-circuits: with storage disabled, validation and its default filling are skipped.
        if (!PribeNoSummaryStorage.getInstance().isEnabled() || !isValidSummary(summaryData)) {
            return;
        }

        String tbizid = String.valueOf(summaryData.get("tbizid"));
        String tsubizid = String.valueOf(summaryData.get("tsubizid"));
        String tldtp = String.valueOf(summaryData.get("tldtp"));
        String tcache = String.valueOf(summaryData.get("tcache"));
        long ttotv = Long.parseLong("" + summaryData.get("ttotv"));
        String errno = (String) summaryData.get("errno");
        long berrno = Long.parseLong("" + summaryData.get("berrno"));
        long tberrno = Long.parseLong("" + summaryData.get("tberrno"));

        PelreTec.logTraceDebug("PribeNoSummaryJob, summary info : tbizid: " + tbizid +
                ", tsubizid: " + tsubizid + ", tldtp: " + tldtp + ", tcache: " + tcache +
                ", tberrno: " + tberrno + ", errno : " + errno + ", berrno: " + berrno +
                ", ttotv: " + ttotv);

        //ttotv数值过大表示脏数据
        if(ttotv > 20 * 1000L) {
            // Only values above 20000 are dropped; exactly 20000 is still counted.
            PelreTec.logTraceError("PribeNoSummaryJob, ttotv too large, value invalid !!!");
            return;
        }

        // A negative tberrno is only logged; the record is still counted, and because it is
        // non-zero it counts as a failure.
        if(tberrno < 0){
            PelreTec.logTraceError("PribeNoSummaryJob, tberrno not lower zero, need check !!");
        }

        // String.valueOf turns a null tsubizid into "null": tbizid "12", no tsubizid and defaulted
        // tldtp and tcache give "12-null--1--1".
        String key = tbizid + "-" + tsubizid + "-" + tldtp + "-" + tcache;

        PribeNoSummaryModel summary = PribeNoSummaryStorage.getInstance().getSummary(key);

        // New aggregate: startTime counts records, endTime counts error-free ones, duration counts
        // the others, errorCount sums ttotv and dataSize keeps its maximum. Error-free needs
        // tberrno 0, berrno 0 and errno exactly "0". One success with ttotv 300 gives 1, 1, 0,
        // 300, 300.
        if (summary == null) {
            summary = new PribeNoSummaryModel();
            summary.setStartTime(1);
            if(tberrno == 0 && errno.equals("0") && berrno == 0){
                summary.setDuration(0);
                summary.setEndTime(1);
            }else{
                summary.setDuration(1);
                summary.setEndTime(0);
            }
            summary.setTraceName(tbizid);

            summary.setErrorCount(ttotv);
            summary.setDataSize(ttotv);
        } else {
            // Continuing the example, a second record with ttotv 500 and berrno 2 gives 2, 1, 1,
            // 800, 500.
            summary.setStartTime(summary.getStartTime() + 1);
            if(tberrno == 0 && errno.equals("0") && berrno == 0){
                summary.setEndTime(summary.getEndTime() + 1);
            }else{
                summary.setDuration(summary.getDuration() + 1);
            }

            summary.setErrorCount(summary.getErrorCount() + ttotv);
            if(ttotv > summary.getDataSize()){
                summary.setDataSize(ttotv);
            }
        }

        // Both branches end with the trace name set to the composite key, replacing the tbizid set
        // for a new aggregate; the model is then written back under that key.
        summary.setTraceName(key);
        PribeNoSummaryStorage.getInstance().saveSummary(key, summary);

    }

    /**
     * Only the last map of the list is copied. With a null or empty list nothing is copied,
     * summaryData stays empty and run stores nothing.
     */
    public PribeNoSummaryJob(List<HashMap<String, Object>> summaryList) {
        if(summaryList == null || summaryList.size() <= 0) {
            return;
        }
        copySummaryFields(summaryList.get(summaryList.size() - 1));
    }
}
