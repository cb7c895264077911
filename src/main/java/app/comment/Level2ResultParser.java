/*
 * Maps a comment JSON object onto Level2ResultEntity the same way: it is re-serialized to text and
 * read by a new Gson, and null returns null.
 */
package app.comment;

import com.velreren.video.child.elrenia.comment.model.Level2ResultEntity;

import org.json.JSONObject;

/**
 * 第二层评论
 */
public final class Level2ResultParser extends JsonResultParser<Level2ResultEntity> {

	@Override
	public Level2ResultEntity parseData(JSONObject json) {

		com.google.gson.Gson gson = new com.google.gson.Gson();
		if (json != null) {
			
			return gson.fromJson(json.toString(), Level2ResultEntity.class);
		}

		return null;
	}

}
