/*
 * Holds a prize's optional name, logo, id and type. The class is open, and every field defaults to
 * null.
 */
package com.velreren.video.child.elrenia.entities

open class ClubPrizeData (var name : String? = null,
                     var logo : String? = null ,
                     var id : String? = null ,
                     var type : String? = null)
