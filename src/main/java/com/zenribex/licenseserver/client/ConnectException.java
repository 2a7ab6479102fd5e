/*
 * Backend-level exception that throwFromCode raises for status code 13; it is a different type
 * from java.net.ConnectException.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class ConnectException extends BackendLevelException {
	public ConnectException(String s)
	{
		super(s);
	}
}
