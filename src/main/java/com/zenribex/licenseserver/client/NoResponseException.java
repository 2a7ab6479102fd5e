/*
 * Backend-level exception that throwFromCode raises for status code 19, LSCLIENT_NORESPONSE.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class NoResponseException extends BackendLevelException {
	public NoResponseException(String s)
	{
		super(s);
	}
}
