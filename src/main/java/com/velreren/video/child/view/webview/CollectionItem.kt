/*
 * Holds one collection entry's id, title and image string, as built by JSExtFunc.
 */
package com.velreren.video.child.view.webview

data class CollectionItem(
        val id : String,
        val title : String,
        val img : String
)
