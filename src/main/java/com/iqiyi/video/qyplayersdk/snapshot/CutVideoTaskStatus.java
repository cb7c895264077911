/*
 * Holds the result of a cut-video task, built from a JSON status string. The string gives
 * top-level task fields plus optional "gif", "mp4" and "jpg" objects, and these fill the matching
 * per-format fields. parse builds a fresh instance, and update can be called again on it as newer
 * status strings arrive.
 */
package com.iqiyi.video.qyplayersdk.snapshot;

import android.text.TextUtils;


import org.json.JSONException;
import org.json.JSONObject;

public class CutVideoTaskStatus
{
  public String cover_image;
  public String gif_file_httpInnerUrl;
  public String gif_file_id;
  public String gif_file_path;
  public String gif_file_share_url;
  public String h5_share_url;
  public String jpg_file_httpInnerUrl;
  public String jpg_file_id;
  public String jpg_file_path;
  public String jpg_file_share_url;
  public String mp4_file_httpInnerUrl;
  public String mp4_file_id;
  public String mp4_file_path;
  public String mp4_file_share_url;
  public String source_qipu_id;
  /**
   * -2 marks "never parsed"; any successful update replaces it, with 0 if the JSON lacks a "state"
   * key, since optInt falls back to 0.
   */
  public int state = -2;
  public String task_id;
  
  /**
   * Never returns null; an empty or malformed string yields an instance still holding its defaults
   * (state -2, strings null).
   */
  public static CutVideoTaskStatus parse(String json)
  {
    CutVideoTaskStatus status = new CutVideoTaskStatus();
    status.update(json);
    return status;
  }
  
  /**
   * A malformed string throws only at the JSONObject constructor, so it leaves every field as it
   * was. Missing string keys become "" through optString rather than null.
   */
  public void update(String json)
  {
    if (!TextUtils.isEmpty(json)) {
      try
      {
        JSONObject root = new JSONObject(json);
        this.state = root.optInt("state");
        this.task_id = root.optString("task_id");
        this.source_qipu_id = root.optString("source_qipu_id");
        this.cover_image = root.optString("cover_image");
        this.h5_share_url = root.optString("h5_share_url");
        JSONObject gif = root.optJSONObject("gif");
        JSONObject mp4 = root.optJSONObject("mp4");
        JSONObject jpg = root.optJSONObject("jpg");
        // A missing format object keeps that format's earlier values, which are null on a fresh
        // instance.
        if (gif != null)
        {
          this.gif_file_id = gif.optString("file_id");
          this.gif_file_path = gif.optString("file_path");
          this.gif_file_share_url = gif.optString("share_url");
          this.gif_file_httpInnerUrl = gif.optString("httpInnerUrl");
        }
        if (mp4 != null)
        {
          this.mp4_file_id = mp4.optString("file_id");
          this.mp4_file_path = mp4.optString("file_path");
          this.mp4_file_share_url = mp4.optString("share_url");
          this.mp4_file_httpInnerUrl = mp4.optString("httpInnerUrl");
        }
        if (jpg != null)
        {
          this.jpg_file_id = jpg.optString("file_id");
          this.jpg_file_path = jpg.optString("file_path");
          this.jpg_file_share_url = jpg.optString("share_url");
          this.jpg_file_httpInnerUrl = jpg.optString("httpInnerUrl");
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
}
