/*
 * Supplies the full generic type ArrayList<ClubActivityEntity>, so Gson can rebuild the activity
 * list despite type erasure.
 */
package app.club.fragment

import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.entities.ClubActivityEntity
import java.util.ArrayList

internal class ActivityListTypeToken : TypeToken<ArrayList<ClubActivityEntity>>()
