/*
 * Overrides the VIP-quality download check so it passes for any dlLevel other than DL_LEVEL_SPORTS
 * and DL_LEVEL_TENNIS.
 */
package com.iqiyi.video.memberbenefit.strategy;

import com.iqiyi.video.memberbenefit.videosource.DownloadSource;

public class GoldVipStrategy extends MemberStrategy {

    @Override
    protected boolean canDownloadVipRate(DownloadSource source) {
        //体育和网球等级的视频不可缓存VIP清晰度
        return source.dlLevel != DL_LEVEL_SPORTS && source.dlLevel != DL_LEVEL_TENNIS;
    }
}
