/*
 * Backend-level exception that throwFromCode raises for status code 16, LSCLIENT_NOREQUEST.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class NoRequestException extends BackendLevelException {
	public NoRequestException(String s)
	{
		super(s);
	}
}
