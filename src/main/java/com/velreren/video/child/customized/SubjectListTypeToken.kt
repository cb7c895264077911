/*
 * Gives Gson the full generic type of a subject list for parsing.
 */
package com.velreren.video.child.customized

import com.google.gson.reflect.TypeToken

class SubjectListTypeToken : TypeToken<ArrayList<CustomSubject>>()
