/*
 * Runnable that reverse-geocodes GlobalEnv.location into a single best address and stores its
 * locality and sub-locality, joined by "|", in GlobalEnv.city. It does nothing when no location is
 * set. On any failure, or when no address is found, city keeps its previous value. getFromLocation
 * may block on I/O, so run should stay off the main thread.
 */
package location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.iqiyi.iig.shai.ihuman.vacommon.utils.LogUtils;

import java.util.List;
import java.util.Locale;

import env.GlobalEnv;

public class CityUpdater implements Runnable{

    public final Context context;
    public CityUpdater(Context context) {
        this.context = context;

    }
    @Override
    public void run() {
        if(GlobalEnv.location!=null){
            Geocoder geocoder = new Geocoder( context,Locale.getDefault());
            List<Address> addressList;
            //根据经纬度获取地理位置信息
            try {
                // Asks for at most one result, the closest match.
                addressList = geocoder.getFromLocation(GlobalEnv.location.getLatitude(),GlobalEnv.location.getLongitude(),1);
                if(addressList!=null&&!addressList.isEmpty()&&addressList.get(0)!=null){
                    // String concatenation turns a null field into "null". For example, a missing
                    // sub-locality gives "Town|null".
                    GlobalEnv.city=addressList.get(0).getLocality()+"|"+addressList.get(0).getSubLocality();
                    LogUtils.d("InternalEnv","update city to "+GlobalEnv.city);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
