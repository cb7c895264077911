/*
 * Wraps one nested enum, ACTION, with three constants and no other members.
 */
package org.velreren.android.corejar.model.ppq;

public class PlayerToReadParams {


    public static enum ACTION{
    	openReadHomepage,
    	openBookDetailPage,
    	openReadApp,
    }

}
