package com.iqiyi.video.adview.overlay;

/**
 * The icon part of an overlay ad, kept beside the web, description and finish parts in
 * OverlayAdData.currentIconView; nothing calls into it yet, so it has no members.
 */
public class OverlayAdIconView {
}
