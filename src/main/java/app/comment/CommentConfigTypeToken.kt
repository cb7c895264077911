package app.comment

import com.google.gson.reflect.TypeToken
import com.velreren.video.child.elrenia.comment.model.CommentConfigEntity

/**
 * desc: TypeToken
 */
class CommentConfigTypeToken : TypeToken<CommentConfigEntity>()
