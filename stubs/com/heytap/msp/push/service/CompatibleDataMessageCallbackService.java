// Stand-in for the phone maker's push SDK (HeyTap/Oppo push service, not on this host): the data
// message service for systems below Android Q; like DataMessageCallbackService, nothing delivers a
// message to it here.
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
