package controller;

/**
 * The controller of the online-status views the online module hands out for an activity's content
 * view (IOnlineApi.getOnlineController). Nothing calls into it yet.
 */
public class OnlineController {
}
