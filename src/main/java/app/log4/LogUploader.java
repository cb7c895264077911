/*
 * Reports the newest finished log file in a directory to a DataReporter, then deletes the older
 * files. startAsync runs sendLogs on a new thread through LogUploadTask. sendLogs is synchronized,
 * so overlapping passes on one instance run one at a time.
 */
package app.log4;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import report.DataReporter;
import util.PathUtils;

public final class  LogUploader
{
	public File logDir = null;
	public DataReporter listener = null;
	
	public LogUploader(String lPath,DataReporter l)
	{
		logDir = new File(lPath);
		listener = l;
	}
	
	/**
	 * Builds an object with keys type and error, or returns an empty string if building it fails.
	 * sendLogs passes the chosen file's full path as the error value.
	 */
	public static String errorJson(String errorMsg)
	{
		JSONObject j = new JSONObject();
		try
		{
			j.put("type", "id");
			j.put("error", errorMsg);
		}
		catch (Exception e)
		{
			return "";
		}
		
		return j.toString();
	}
	
	public final void startAsync()
	{
		Thread t = new Thread(new LogUploadTask(this));
		t.start();
	}
	
	private synchronized void sendLogs() throws JSONException
	{
		if (logDir == null) return ;
		
		// A missing, non-directory or empty log directory ends the pass without reporting or
		// deleting anything.
		if (logDir.exists() == false || logDir.isDirectory() == false
		   || logDir.list().length == 0) return ;
		
		List<String> fNames = new ArrayList<String>();
		for (String f : logDir.list())
		{
			fNames.add(f);
		}
		
		// Names sort as text, so names in the yyyyMMdd.log form checked below come out oldest
		// first, and the last one is the newest.
		Collections.sort(fNames);
		String lastName = fNames.get(fNames.size() - 1);
		int lastIndex = fNames.size();
		Date date = Calendar.getInstance().getTime();
		// today's log is still being written, so report the one before it
		if (lastName.equals(new SimpleDateFormat("yyyyMMdd").format(date) + ".log") == true)
		{
			if (fNames.size() >= 2)
			{
				lastName = fNames.get(fNames.size() - 2);
				lastIndex = fNames.size() - 1;
			}
			else
			{
				return ;
			}
		}
		
		String log = errorJson(PathUtils.joinPath(logDir.getAbsolutePath(), lastName));
		boolean yes = listener.logCollect(log);
		// keep the reported file when the report was not accepted
		if (yes == false)
		{
			lastIndex --;
		}
		
		// Example: with a.log, b.log and today's file, b.log is reported and lastIndex is 2. If
		// the report is accepted, a.log and b.log are deleted; if not, only a.log is deleted.
		// Today's file is kept either way.
		for (int i = 0; i < lastIndex; i ++)
		{
			String name = fNames.get(i);
			File f = new File(logDir,name);
			f.delete();
		}
	}
	
	public static void runSend(LogUploader l) throws JSONException
	{
		l.sendLogs();
	}
}
