/*
 * Appends tagged lines to one log file whose location comes from static configuration shared
 * across the process. setConfig must run first: while the file name or tag is empty, writes are
 * dropped. Every method locks on the class, so lines written from different threads do not
 * interleave.
 */
package app.log4;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import com.velreren.video.child.utils.StringUtils;

public final class LogWriter
{
	public static String logPath = "";
	public static String logFileName = "";
	public static String logTag = "";
	
	/**
	 * Builds the tag, then ", " plus each entry, then a newline. For example, tag T with entries x
	 * and y gives "T, x, y".
	 */
	public static synchronized void writeLog(List<String> infList)
	{
		if (StringUtils.isEmpty(logFileName) || 
			StringUtils.isEmpty(logTag)) return ;
		
		StringBuffer logData = new StringBuffer();
		
		logData.append(logTag);
		for (String logText : infList)
		{
			logData.append(", " + logText);
		}
		
		logData.append("\n");
		
		try
		{
			File filePath = new File(logPath);
			if (filePath.exists() == false)
			{
				filePath.mkdirs();
			}
			
			File f = new File(logPath, logFileName);
			if (f.exists() == false)
			{
				f.createNewFile();
			}
			
			// start the file over once it would grow past 50 KB
			boolean newF = true;
			// Example: a 51,000-byte file plus a 300-character line exceeds 51,200. The file is
			// then opened without append and ends up holding only this line.
			if (f.length() + logData.length() <= 50 * 1024)
			{
				newF = false;
			}
			
			FileWriter w = new FileWriter(f, !newF);
			try
			{
				w.write(logData.toString());
				w.flush();
			}
			finally
			{
				w.close();
			}
		}
		catch (Exception e)
		{
			// Any failure to create or write the file is swallowed: the line is lost and the
			// caller is not told.
			return ;
		}
		
	
	}
	
	public static synchronized void log(String logStr)
	{
		List<String> logList = new ArrayList<String>();
		logList.add(logStr);
		writeLog(logList);
	}
	
	public static synchronized void setConfig(String toPath, String file_name, String name)
	{
		logPath = toPath;
		logFileName = file_name;
		logTag = name;
	}
	
	/**
	 * A null throwable still writes a line, with an empty entry after the tag.
	 */
	public static synchronized void logException(Throwable e)
	{
		List<String> logList = new ArrayList<String>();
		String logStr = "";
		if (e != null)
		{
			StringWriter w = new StringWriter();
			PrintWriter p = new PrintWriter(w);
			e.printStackTrace(p);
			logStr = w.toString();
		}
		
		logList.add(logStr);
		writeLog(logList);
	}
}
