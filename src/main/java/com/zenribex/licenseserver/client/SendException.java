/*
 * Backend-level exception that throwFromCode raises for status code 14, LSCLIENT_SENDFAILED.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class SendException extends BackendLevelException {
	public SendException(String s)
	{
		super(s);
	}
}
