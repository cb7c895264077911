/*
 * Declares two ClubMineView extension functions that take an intimacy dialog's position, titles,
 * name, rich texts, actor text and next intimacy text; the second one also takes an optional actor
 * id.
 */
package club

fun ClubMineView.showIntimacyDialog(position: Int, title: String?, isImmersive: Boolean,
                                    name:String, nextTitle:String?, richText1:String?, richText2:String?,
                                    actorText:String?, nextIntimacyText:String?) {

}

fun ClubMineView.showIntimacyDialogWithId(position: Int, title: String?, isImmersive: Boolean,
                                    name:String, nextTitle:String?,
                                    richText1:String?, richText2:String?, actorText:String?,
                                    nextIntimacyText:String?, actorId:Long?) {

}
