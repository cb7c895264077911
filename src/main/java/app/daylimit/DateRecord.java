/*
 * Holds one date for the daily records; toString and the string constructor share the yyyy-MM-dd
 * pattern, so a parsed record sits at local midnight and prints back unchanged.
 */
package app.daylimit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateRecord {
    private Date date;
    
	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}
    
	/**
	 * 格式化为yyyy-MM-dd 
	 */
	@Override
	public String toString() {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	public DateRecord() {
		super();
	}

	public DateRecord(String dateStr) throws ParseException {
		super();
		setDate(new SimpleDateFormat("yyyy-MM-dd").parse(dateStr));
	}
	
	
}
