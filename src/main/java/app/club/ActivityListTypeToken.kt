/*
 * Captures the generic ArrayList<ClubActivityEntity> type so Gson can deserialize lists of club
 * activities.
 */
package app.club

import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.entities.ClubActivityEntity

class ActivityListTypeToken internal constructor() : TypeToken<ArrayList<ClubActivityEntity>>()
