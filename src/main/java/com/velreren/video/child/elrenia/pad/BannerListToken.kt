/*
 * Gson type token that lets the response's activities array parse into an ArrayList of
 * ClubBannerEntity.
 */
package com.velreren.video.child.elrenia.pad

import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.entities.ClubBannerEntity
import java.util.ArrayList

internal class BannerListToken : TypeToken<ArrayList<ClubBannerEntity>>()
