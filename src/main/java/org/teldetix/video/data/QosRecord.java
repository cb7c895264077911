package org.teldetix.video.data;

/**
 * One finished step (request, parse or draw) of a ReflactionQosHelper task: how long it took in
 * milliseconds and the info reported with it.
 */
class QosRecord {

    /** The helper whose task this step belongs to. */
    final ReflactionQosHelper helper;
    long duration;
    String info;

    QosRecord(ReflactionQosHelper helper) {
        this.helper = helper;
    }
}
