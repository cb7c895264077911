package com.iqiyi.video.memberbenefit.videosource;

/**
 * What the server says about downloading one video, as the member strategies read it: dl is the
 * server's verdict (1 may download), ut the user types it was made for; when those types no longer
 * match the user, dlCtrl/dlLevel/dlUser (JSON of blocked user types) decide, and dlHint (JSON)
 * says how a refusal is shown.
 */
public class DownloadSource {
    public int dl;
    public int dlCtrl;
    public int dlLevel;
    public String dlUser;
    public String dlHint;
    public String ut;

    @Override
    public String toString() {
        return "DownloadSource{dl=" + dl + ", dlCtrl=" + dlCtrl + ", dlLevel=" + dlLevel
                + ", dlUser=" + dlUser + ", dlHint=" + dlHint + ", ut=" + ut + "}";
    }
}
