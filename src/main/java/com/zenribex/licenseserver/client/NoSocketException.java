/*
 * Backend-level, not socket-level, exception that throwFromCode raises for status code 20,
 * LSCLIENT_NOSOCKET.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class NoSocketException extends BackendLevelException {
	public NoSocketException(String s)
	{
		super(s);
	}
}
