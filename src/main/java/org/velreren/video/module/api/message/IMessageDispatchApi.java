package org.velreren.video.module.api.message;

import keep.KeepAnnotation;

import org.velreren.annotation.module.v2.ModuleApi;
import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

/**
 * The message dispatch module: delivers an event to the subscribers of the process it runs in.
 */
@ModuleApi(
        id = 71303168,
        name = "message_dispatch"
)
@KeepAnnotation
public interface IMessageDispatchApi {

    void sendMessage(BaseEventBusMessageEvent event);
}
