/*
 * Backend-level exception that throwFromCode raises for status code 17, LSCLIENT_RECEIVERESPONSE.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class ReceiveResponseException extends BackendLevelException {
	public ReceiveResponseException(String s)
	{
		super(s);
	}
}
