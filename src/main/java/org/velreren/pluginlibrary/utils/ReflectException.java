/*
 * Unchecked exception that wraps any thrown cause, so callers need not declare it.
 */
package org.velreren.pluginlibrary.utils;

public class ReflectException extends RuntimeException
{
	private static final long serialVersionUID = -2243843843843438438L;

	public ReflectException()  {}
	
	public ReflectException(Throwable e)
    {
        super(e);
    }
}
