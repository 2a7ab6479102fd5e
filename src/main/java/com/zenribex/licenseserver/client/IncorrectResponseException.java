/*
 * Backend-level exception that throwFromCode raises for status code 18,
 * LSCLIENT_INCORRECTRESPONSE.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class IncorrectResponseException extends BackendLevelException {
	public IncorrectResponseException(String s)
	{
		super(s);
	}
}
