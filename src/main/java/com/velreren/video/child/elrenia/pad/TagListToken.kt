/*
 * Gson type token that parses the tags array into an ArrayList of ClubTagEntity.
 */
package com.velreren.video.child.elrenia.pad

import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.entities.ClubTagEntity
import java.util.ArrayList

internal class TagListToken : TypeToken<ArrayList<ClubTagEntity>>()
