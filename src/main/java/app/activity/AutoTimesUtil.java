/*
 * Keeps per-day limits on automatic jumps in a JSON record stored in shared preferences; scenes
 * one and two share one record and scene three has its own. The record holds a date, an aidlist of
 * activity ids with jump counts, and for each scene a time count and a max. canJump reads the
 * record, resets it when the date is not today, and answers whether an activity may jump; addTimes
 * is called after a jump to raise both counts. Neither method creates the record or sets the max
 * values, so with no stored data canJump refuses.
 */
package app.activity;

import android.text.TextUtils;

import org.json.JSONObject;

import logging.Logger2;
import com.iqiyi.basepay.util.SharedPreferencesUtil;
import app.util8.TimeUtil;

public class AutoTimesUtil {

    /**
     * Scene names also prefix the per-scene JSON keys: SCENE1 gives scene1time and scene1max.
     */
    public static String SCENE1="scene1";
    public static String SCENE2="scene2";
    /**
     * Preference key of the record used by both SCENE1 and SCENE2, so their aidlist is common.
     */
    private static String PULL_DATA_KEY_MAIN = "auto_pull_data12";

    private static String PULL_DATA_KEY_3 = "auto_pull_data3";

    public static String SCENE3="scene3";

    /**
     * 记录一次跳转：该活动的次数加1，场景的次数加1
     * @param scene 场景
     * @param actId 活动id
     */
    public static void addTimes(String scene,String actId){
        try {
            String dataStr = "";

            // Any other scene leaves dataStr empty, so the method does nothing.
            if(SCENE1.equals(scene)||SCENE2.equals(scene)){
                dataStr = SharedPreferencesUtil.get(null, PULL_DATA_KEY_MAIN, "", true);
            }else if(SCENE3.equals(scene)){
                dataStr = SharedPreferencesUtil.get(null, PULL_DATA_KEY_3, "", true);
            }

            Logger2.e("ActAutoTimesUtil","addTimes,before:"+dataStr);
            // Only an existing record is updated; an empty one is not created here.
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject jsonObject = new JSONObject(dataStr);
                JSONObject newjson;
                if(jsonObject.optJSONObject("aidlist")!=null) {
                    newjson = jsonObject.optJSONObject("aidlist");
                    // optInt gives 0 for an unseen id, so the first jump stores 1.
                    int times = newjson.optInt(actId);
                    newjson.put(actId, times+1);
                    jsonObject.put("aidlist",newjson);
                }else{
                    newjson = new JSONObject();
                    newjson.put(actId,1);
                    jsonObject.put("aidlist",newjson);
                }

                // Example: scene1time 2 becomes 3; a missing count starts at 0.
                int realtimes = jsonObject.optInt(scene + "time");
                jsonObject.put(scene + "time",realtimes + 1);

                if(SCENE1.equals(scene)||SCENE2.equals(scene)) {
                    SharedPreferencesUtil.save(null, PULL_DATA_KEY_MAIN, jsonObject.toString(), true);
                }else if(SCENE3.equals(scene)){
                    SharedPreferencesUtil.save(null, PULL_DATA_KEY_3, jsonObject.toString(), true);
                }

                Logger2.e("ActAutoTimesUtil","addTimes,after:"+jsonObject.toString());
            }
        }catch (Exception e){

        }
    }

    /**
     * 空实现，不做任何处理
     */
    public static void clearCache(String scene,String actId,boolean flag){
    }

    /**
     * 判断该场景下的活动是否还能跳转
     */
    public static boolean canJump(String scene,String actid){
        boolean flag = false;

        if(TextUtils.isEmpty(actid) || TextUtils.isEmpty(scene)){
            Logger2.e("ActAutoTimesUtil","canjump,aid or scene is empty, return false");
            return flag;
        }

        String today = TimeUtil.today();
        String dataStr = "";
        String olddate;
        JSONObject oldlist;

        try {
            if(SCENE1.equals(scene)||SCENE2.equals(scene)){
                dataStr = SharedPreferencesUtil.get(null, PULL_DATA_KEY_MAIN, "", true);
            }else if(SCENE3.equals(scene)){
                dataStr = SharedPreferencesUtil.get(null, PULL_DATA_KEY_3, "", true);
            }

            if(!TextUtils.isEmpty(dataStr)){
                JSONObject jsonObject = new JSONObject(dataStr);
                olddate = jsonObject.optString("date");
                oldlist = jsonObject.optJSONObject("aidlist");

                // optString returns an empty string when date is missing, which never equals
                // today, so such a record is reset too; the reset drops aidlist and zeroes the
                // times, and the jump is then allowed.
                if(!olddate.equals(today)){//缓存里的日期不是今天，清除缓存
                    if(SCENE1.equals(scene)||SCENE2.equals(scene)){
                        clearMainTimes(dataStr);
                    }else if(SCENE3.equals(scene)){
                        clearScene3Times(dataStr);
                    }
                    flag = true;
                    Logger2.e("ActAutoTimesUtil","canjump,!olddate.equals(today), return true");
                    return flag;
                }else{
                    if(oldlist==null){
                        //照常跳转
                        flag = true;
                        Logger2.e("ActAutoTimesUtil","canjump,oldlist == null, return true");
                        return flag;
                    }else{
                        // Any entry for the id blocks it for the rest of the day, whatever its
                        // count; since scenes one and two share aidlist, a jump in one also blocks
                        // the id in the other.
                        if(oldlist.has(actid)){
                            //已经跳转过，不允许单个活动的再次跳转
                            flag = false;
                            Logger2.e("ActAutoTimesUtil","canjump,oldlist.has(aid), return false");
                            return flag;
                        }else{
                            //判断是否超过各自的最大值
                            int keytimes = jsonObject.optInt(scene + "time");
                            // getInt throws if scenemax is absent or cannot be read as a number,
                            // and the catch turns that into false. Example: scene1time 2 with
                            // scene1max 3 allows the jump; after addTimes makes it 3, it does not.
                            int keymax = jsonObject.getInt(scene + "max");
                            if(keytimes>=keymax){
                                //达到最大次数，不再跳转
                                flag = false;
                                Logger2.e("ActAutoTimesUtil","canjump,keytimes >= keymax, return false");
                                return flag;
                            }else{
                                //允许跳转
                                flag = true;
                                Logger2.e("ActAutoTimesUtil","canjump, return true");
                                return flag;
                            }
                        }
                    }
                }
            }else{
                //没有数据，不跳转
                flag = false;
                Logger2.e("ActAutoTimesUtil","canjump, no data, return false");
                return flag;
            }

        }catch (Exception e){
            flag = false;
            return flag;
        }

    }

    /**
     * Rebuilds the scenes one and two record for today: keeps both max values as strings, sets
     * both times to 0 and leaves out aidlist. An empty or unparsable input stores an empty string
     * instead, after which canJump answers false.
     */
    public static void clearMainTimes(String dataStr){
        Logger2.e("ActAutoTimesUtil","clearTimes12");
        if(!TextUtils.isEmpty(dataStr)){
            try {
                JSONObject jsonObject2 = new JSONObject(dataStr);
                String today = TimeUtil.today();

                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("date",today);
                jsonObject3.put(SCENE1 + "max", jsonObject2.optString(SCENE1 + "max"));
                jsonObject3.put(SCENE2 + "max", jsonObject2.optString(SCENE2 + "max"));
                jsonObject3.put(SCENE1 + "time",0);
                jsonObject3.put(SCENE2 + "time",0);

                SharedPreferencesUtil.save(null, PULL_DATA_KEY_MAIN, jsonObject3.toString(), true);
            }catch (Exception e){
                SharedPreferencesUtil.save(null, PULL_DATA_KEY_MAIN, "", true);
            }
        }else{
            SharedPreferencesUtil.save(null, PULL_DATA_KEY_MAIN, "", true);
        }
    }

    /**
     * Same reset for the scene three record, keeping only scene3max.
     */
    public static void clearScene3Times(String dataStr) {

        Logger2.e("ActAutoTimesUtil","clearTimes3");
        if(!TextUtils.isEmpty(dataStr)) {
            try {
                JSONObject jsonObject2 = new JSONObject(dataStr);
                String today = TimeUtil.today();
                JSONObject jsonObject3 = new JSONObject();
                jsonObject3.put("date",today);
                jsonObject3.put(SCENE3 + "max", jsonObject2.optString(SCENE3 + "max"));
                jsonObject3.put(SCENE3 + "time",0);
                SharedPreferencesUtil.save(null, PULL_DATA_KEY_3, jsonObject3.toString(), true);
            }catch (Exception e){
                SharedPreferencesUtil.save(null, PULL_DATA_KEY_3, "", true);
            }
        }else{
            SharedPreferencesUtil.save(null, PULL_DATA_KEY_3, "", true);
        }
    }


}
