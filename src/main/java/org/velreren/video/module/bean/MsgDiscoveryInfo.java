package org.velreren.video.module.bean;

/**
 * One entry of the discovery page's message bar (a list of them, or a single one from a push, is
 * sent to the discovery module). Nothing reads its fields yet.
 */
public class MsgDiscoveryInfo {
}
