package com.iqiyi.video.download.cable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the download process asks of the main process (settings, red dots, the player's
 * libraries); DownloadServiceCable answers it there, and other processes reach it through a
 * proxy.
 */
public interface IDownloadServiceCable {

    Boolean allowDownloadFromSetting(String key);

    Boolean allowDownloadInMobile();

    Boolean checkQsv();

    void collectPribeNo(List l);

    void collectPribeNo(HashMap info);

    void downloadBigCoreIfNeed();

    String getNewUserTypeFromSP();

    String getPPSNetIP();

    Map<String, String> getRemoteSoPathMap();

    String getSkipControl();

    String getVideoDownloadPath(String key);

    void setBatteryInfoWhenAutoNextRequest(String bf);

    void setEnterDownloadToast(boolean flag);

    void setMyMainReddotSp(boolean flag);

    void setMyTabReddotList(boolean flag);

    void setVipTipTime(long vipTipTime);

    void updateReddotSp(boolean flag);
}
