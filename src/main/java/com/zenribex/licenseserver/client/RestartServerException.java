/*
 * Operations-level exception that throwFromCode raises for status code 7, LSCLIENT_RESTARTSERVER.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class RestartServerException extends OperationsLevelException {
	public RestartServerException(String s)
	{
		super(s);
	}
}
