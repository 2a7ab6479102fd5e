/*
 * Backend-level exception that throwFromCode raises for status code 15, LSCLIENT_INVALIDREQUEST.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class InvalidRequestException extends BackendLevelException {
	public InvalidRequestException(String s)
	{
		super(s);
	}
}
