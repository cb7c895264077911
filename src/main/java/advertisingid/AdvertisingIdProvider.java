/*
 * Resolves an advertising ID string by returning the first non-empty value from the in-memory
 * cache, then from IqidStore, then from a live lookup. On the main thread the lookup is submitted
 * to ThreadPools' executor and the call returns an empty string, so a later call can pick up the
 * result from the cache. Off the main thread the lookup runs synchronously. The lookup first tries
 * AdvertisingIdClient through reflection; after any failure it switches to GmsAdIdFetcher for the
 * rest of the process. A non-empty result is kept in cachedAdId and written back through
 * IqidStore.setGoogleGaid.
 */
package advertisingid;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.lang.reflect.Method;

import privacy.PrivacyApi2;
import app.landeria.IqidStore;
import app.device6.ThreadPools;

public  class  AdvertisingIdProvider {

    /**
     * Cleared after the first reflection failure and never set back, so every later lookup goes
     * straight to getIdViaService.
     */
    private static boolean useReflection = true;//default value
    private static String cachedAdId;

    public static String getAdvertisingId(final Context context){
        if (!TextUtils.isEmpty(cachedAdId)){
            return cachedAdId;
        }

        String googleGaid = IqidStore.getGoogleGaid(context);

        if (!TextUtils.isEmpty(googleGaid)){
            cachedAdId = googleGaid;
            return googleGaid;
        }

        //主线程,懒加载
        if (Looper.myLooper() == Looper.getMainLooper()){
            ThreadPools.getExecutor().submit(
                    new Runnable() {
                        @Override
                        public void run() {
                            fetchAndStoreId(context);
                        }
                    }
            );
            return "";
        }else {
            return fetchAndStoreId(context);
        }
    }

    private static String getIdViaReflection(Context context){
        String adId;
        try {
            Class<?> adIdClientClz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Method getAdInfoMethod = adIdClientClz.getDeclaredMethod("getAdvertisingIdInfo",Context.class);
            getAdInfoMethod.setAccessible(true);
            Object adInfoObj = getAdInfoMethod.invoke(null,context);
            if (adInfoObj != null){
                Method method = adInfoObj.getClass().getDeclaredMethod("getId");
                method.setAccessible(true);
                adId =  (String) method.invoke(adInfoObj);
            }else {
                adId = "";
            }

            if (TextUtils.isEmpty(adId)){
                adId = "";
            }else {
                cachedAdId = adId;
            }
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
            // Either failure turns off reflection for all later lookups, and this call falls back
            // to the binder-based fetch.
            useReflection = false;
            return getIdViaService(context);
        } catch (Throwable e){
            e.printStackTrace();
            useReflection = false;
            return getIdViaService(context);
        }
        return adId;
    }

    private static String getIdViaService(final Context context){
        String adId;
        try {
            GmsAdIdFetcher.AdIdInfo adIdInfo = GmsAdIdFetcher.fetchAdvertisingInfo(context);
            if ( adIdInfo != null ){
                adId = adIdInfo.getAdId();
            }else {
                adId = "";
            }

            if (TextUtils.isEmpty( adId )){
                adId = "";
            }else {
                cachedAdId = adId;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
        return adId;
    }

    //支持 同步调用
    private static synchronized String fetchAndStoreId(final Context context){
        // Synchronized, so a queued background fetch and a synchronous caller never run a lookup
        // at the same time; the second to enter returns the ID the first one cached.
        if (!TextUtils.isEmpty(cachedAdId)){
            return cachedAdId;
        }
        String adId;
        // Without the com.google.android.gms package installed, no lookup is attempted; the empty
        // result is neither cached nor stored.
        if (!isGmsInstalled(context)){
            adId = "";
        }else if (useReflection){
            adId = getIdViaReflection(context);
        }else {
            adId  = getIdViaService(context);
        }

        if (!TextUtils.isEmpty(adId)){
            IqidStore.setGoogleGaid(context,adId);
        }

        return adId;
    }

    private static boolean isGmsInstalled(Context context){
        return PrivacyApi2.getPackageInfo(context, "com.google.android.gms", 0) != null;
    }

}
