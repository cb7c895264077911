package org.velreren.video.module.deliver.exbean;

/**
 * Share statistics of one sent share, handed to the deliver module (action 2003) in
 * {@link DeliverExBean#data}: the share bean's click seat, c1, share type and target, share
 * location and r1 (the same values share2.ShareDeliver sends for the share panel).
 */
public class ShareStatisticsData {

    public String rseat;
    public String shareC1;
    public String shrtp;
    public String shrtgt;
    public String shareLocation;
    public String r1;

    public void setRseat(String rseat) {
        this.rseat = rseat;
    }

    public void setShareC1(String shareC1) {
        this.shareC1 = shareC1;
    }

    public void setShrtp(String shrtp) {
        this.shrtp = shrtp;
    }

    public void setShrtgt(String shrtgt) {
        this.shrtgt = shrtgt;
    }

    public void setShareLocation(String shareLocation) {
        this.shareLocation = shareLocation;
    }

    public void setR1(String r1) {
        this.r1 = r1;
    }
}
