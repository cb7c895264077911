/*
 * Gson type token that parses the works array into an ArrayList of UgcClubEntity.
 */
package com.velreren.video.child.elrenia.pad

import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.entities.UgcClubEntity
import java.util.ArrayList

internal class WorkListToken : TypeToken<ArrayList<UgcClubEntity>>()
