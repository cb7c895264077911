/*
 * Integer action codes 100 and 101 for starting and querying the AI assistant.
 */
package org.velreren.video.module.action.aiassistant;

public class IAiAssistantAction {

    public static final int ACTION_START_ASSISTANT_EVENT = 100;

    public static final int ACTION_GET_ASSISTANT_STATUS = 101;
}
