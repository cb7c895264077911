package app.muses

import org.json.JSONObject

/**
 * One stats record as a JSON object; the stats senders add their common fields to it before it
 * is sent.
 */
data class MusesData(val json: JSONObject) : ResDataBase()
