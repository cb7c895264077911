/*
 * Runnable that runs one upload pass of its LogUploader and writes any exception to the local log.
 */
package app.log4;

public final class LogUploadTask implements Runnable
{
	public final LogUploader owner;
	
	public LogUploadTask(LogUploader lu)
	{
		owner = lu;
	}

	@Override
	public final void run()
	{
		try
		{
			LogUploader.runSend(owner);
		}
		catch (Exception e)
		{
			LogWriter.logException(e);
		}
		
	}

}
