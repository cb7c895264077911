/*
 * Integer action codes for the collection module: favourites, local and cloud collections,
 * playlists, follow status and browse records. The 100 block holds only GET-named queries. The 200
 * block holds the add, delete, collect and sync operations along with a few more lookups.
 */
package org.velreren.video.module.action.collection;

public final class ICollectionAction {

    public static final int ACTION_COLLECTION_GET_IS_FAVORED = 100;

    public static final int ACTION_COLLECTION_GET_LOCAL_COLLECTION = 101;

    public static final int ACTION_COLLECTION_GET_IS_COLLECTION_REACH_MAX = 102;

    public static final int ACTION_COLLECTION_GET_IS_SHOW_REDDOT = 103;

    public static final int ACTION_COLLECTION_GET_UPDATE_UNSEEN_COUNT = 104;

    /**
     * The second block starts at 200, which leaves 105 to 199 unused after the GET queries.
     */
    public static final int ACTION_COLLECTION_ADD_COLLECTION = 200;

    public static final int ACTION_COLLECTION_DELETE_COLLECTION = 201;

    public static final int ACTION_COLLECTION_GET_CLOUD_COLLECTION = 202;

    public static final int ACTION_COLLECTION_COMPATIBLE_LOW_VERSION_COLLECTION = 203;

    public static final int ACTION_COLLECTION_SAVE_VIDEO_BROWSE_INFO = 204;

    public static final int ACTION_COLLECTION_COLLECT_MOVIE = 205;

    public static final int ACTION_COLLECTION_CANCEL_COLLECT_MOVIE = 206;

    public static final int ACTION_COLLECTION_INIT_DATABASE = 207;

    public static final int ACTION_COLLECTION_INIT_CACHE = 208;
    /**
     * 分别同步合集、单片、Q纲 数据
     */
    public static final int ACTION_COLLECTION_GET_LOCAL_COLLECTION_BY_AREA_MODE = 209;

    public static final int ACTION_COLLECT_SUBSCRIBE = 210;

    public static final int ACTION_COLLECT_PLAY_RECORD = 211;

    public static final int ACTION_EDIT_PLAY_LIST_PANEL = 212;

    public static final int ACTION_DELETE_PLAY_LIST = 213;

    public static final int ACTION_SHOW_COLLECTION_FRAGMENT = 214;

    public static final int ACTION_SHOW_COLLECTION_MAX_AD_STATUS = 215;

    public static final int ACTION_UPDATE_FOLLOW_STATUS_CLOUD= 216;

    public static final int ACTION_FOLLOW_STATUS_BY_SFKEY_IN_MEMORY = 217;

    public static final int ACTION_CREATE_PLAYLIST_AND_ADD_VIDEO = 218;

    public static final int ACTION_CHANGE_THIRD_COLLECTION = 209;

}
