/*
 * One-method contract for delivering an event-bus message; EventSender implements it.
 */
package org.teldetix.video.qimo.eventsender;

import keep.KeepAnnotation;

import org.velreren.video.module.message.exbean.BaseEventBusMessageEvent;

@KeepAnnotation
public interface IEventSender {

    void sendEvent(BaseEventBusMessageEvent<?> event);
}
