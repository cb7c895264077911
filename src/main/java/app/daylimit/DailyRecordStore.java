package app.daylimit;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.velreren.video.child.common.CartoonConstants;

import app.globals.AppContext;
import app.mode.PrefsStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 按天保存的记录，持久化到偏好设置中
 */
public class DailyRecordStore {
	private String cacheKey;
	private List<DateRecord> records;//历史记录
	private Gson gson=new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	
	/**
	 * 相差天数
	 * @param d1
	 * @param d2
	 * @return
	 */
    public static int daysBetween(Date d1, Date d2){
      // Truncates toward zero, so a gap of 1.9 days counts as 1 and a negative gap of -0.5 counts
      // as 0; both dates should be midnight values for a whole-day count.
      // Local offsets are added so that a daylight-saving change between the dates is not counted.
      TimeZone tz = TimeZone.getDefault();
      long t1 = d1.getTime() + tz.getOffset(d1.getTime());
      long t2 = d2.getTime() + tz.getOffset(d2.getTime());
      return (int )((t1 - t2 )/ (1000 * 3600 * 24)); 
    }
    /**
	 * 计算连续记录数
	 * 
	 * 从最后一条记录往前数，与今天连续的天数（最后一条不是今天时不计今天）。
	 * 遇到不连续的记录时，删除该记录及之前的所有记录。
	 * @param records
	 * @return
	 */
	public static int countStreakDays(List<DateRecord> records) throws ParseException {
		//日期格式
		Date today=new Date();
		SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd");
		String day = sm.format(today);
		// Parsing the formatted string drops the time of day, so today becomes local midnight and
		// matches stored day-only dates.
		Date currentDate=sm.parse(day);
		int index=records.size();//起始点，最后一条记录
		int days=1;//连续天数
		int dayBetween;//相距天数
		boolean findUnContinue=false;// 是否找到不连续的
		boolean lastDateEqualToday=false;//最后一条是否为今天
		// Walks from the newest record back; days holds the gap expected for the next older
		// record.
		for (int i = records.size(); i >0  ;i--) {//反向查找
			DateRecord dateRecord = records.get(i-1);
			Date d=dateRecord.getDate();//最后一条 d
			dayBetween= daysBetween(currentDate,d);//相差天数
			// The newest record may be today (gap 0) or yesterday (gap 1); anything else breaks
			// the streak at once.
			if (i==records.size()) {//最后一条记录
				if (dayBetween==0) {//如果早是今天
					lastDateEqualToday=true;
				}else if (dayBetween==days) {//最后一条不是今天，但相差1天哦
					lastDateEqualToday=false;
					days=days+1;
				}else {//不满足，停止
					index = i;
					findUnContinue = true;
					break;
				}
				continue;
			}
			if (dayBetween==days) {
				days=days+1;
			}else {//有了不连续的停下
				index = i;
				findUnContinue = true;
				break;
			}
		}
		// The count starts at 1 for today, so when today has no record it is taken back out, e.g.
		// records for yesterday and the day before give 3 - 1 = 2.
		if (!lastDateEqualToday) {
			days=days-1;
		}
		//如果找到了不连续的，就去掉那个不连续的及之前的记录
		if (findUnContinue) {
			// Removes the record at index-1, the first one out of sequence, and every older one;
			// the list must be modifiable.
			dropOldRecords(records, index);
		}
		return days;
	}
	/**
	 * 从列表中清理记录,0~传入下标(不包括本身)清理掉
	 * @param records
	 * @param index
	 */
	public static void dropOldRecords(List<DateRecord> records,int index) {
		// An index past the end leaves the list untouched instead of throwing.
		if (records==null||records.size()<index) {
			return ;
		}
		List<DateRecord> subList = records.subList(0, index);
		subList.clear();
	}

	/**
	 * 从偏好设置读取已保存的记录
	 * @param cacheKey
	 */
	public DailyRecordStore(String cacheKey) {
		super();
		this.cacheKey=cacheKey;
		// An empty stored string makes Gson return null, so records stays null until the first
		// add.
		String jsonTxt = PrefsStore.getString(AppContext.getAppContext(), cacheKey, "");
		try {
			records=gson.fromJson(jsonTxt, new TypeToken<List<DateRecord>>() {
			}.getType());
		} catch (JsonSyntaxException e) {
		}
	}

	
	/**
	 * 尝试添加这一条记录。如果时间太近或已达上限。返回否
	 * @param dateRecord
	 * @return
	 */
	public boolean tryAddRecord(DateRecord dateRecord) throws ParseException{
		// The first record is saved and read back, so records holds the parsed copy of what was
		// stored.
		if (records==null||records.isEmpty()) {
			List<DateRecord> list=new ArrayList<>();
			list.add(dateRecord);
			String jsonTxt = gson.toJson(list);
			PrefsStore.put(AppContext.getAppContext(), cacheKey, jsonTxt);
			try {
				records=gson.fromJson(jsonTxt, new TypeToken<List<DateRecord>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				return false;
			}
			return true;
		}else {//不为空
			// Once the limit is reached no further day is added, even if it is a new day.
			if (records.size()>=CartoonConstants.player_login_day_limit) {//达到天数上限
				return false;
			}
			//最后一条记录
			DateRecord lastDateRecord=records.get(records.size()-1);
			Date date=dateRecord.getDate();//准备添加的日期
			int daysBetween=daysBetween(date, lastDateRecord.getDate());
			if (daysBetween==0) {//已经有同一天的纪录了
				return false;
			}else if (daysBetween<0) {//上次记录比这次还晚
				// An earlier date than the last record is reported as added but is not stored.
				return true;//当作成功处理
			}else if (daysBetween>=1) {//相差至少1天，添加记录
				records.add(dateRecord);
				// Called to trim the broken part of the history before saving; the streak count it
				// returns is not used.
				countStreakDays(records);
				String jsonTxt = gson.toJson(records);
				PrefsStore.put(AppContext.getAppContext(), cacheKey, jsonTxt);
				return true;
			}
			
		}
		return false;
		
	}
	
}
