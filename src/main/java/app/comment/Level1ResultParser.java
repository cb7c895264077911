/*
 * Maps a comment JSON object onto Level1ResultEntity by re-serializing it to text and parsing that
 * with a new Gson; null input returns null.
 */
package app.comment;

import com.velreren.video.child.elrenia.comment.model.Level1ResultEntity;

import org.json.JSONObject;

/**
 * 第一层评论
 */
public final class Level1ResultParser extends JsonResultParser<Level1ResultEntity>{

	@Override
	public Level1ResultEntity parseData(JSONObject json) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        if (json != null) {
            return gson.fromJson(json.toString(), Level1ResultEntity.class);
        }
		return null;
	}

}
