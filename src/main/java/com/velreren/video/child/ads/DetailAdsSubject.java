/*
 * Single shared AbsAdsSubject, created on the first getInstace call, that observers attach to for
 * state updates.
 */
package com.velreren.video.child.ads;

public class DetailAdsSubject extends AbsAdsSubject {

    private DetailAdsSubject(){
    }

    public static DetailAdsSubject getInstace(){
        return DetailAdsSubjectHolder.INSTANCE;
    }

    private static class DetailAdsSubjectHolder{
        private static DetailAdsSubject INSTANCE = new DetailAdsSubject();
    }
}
