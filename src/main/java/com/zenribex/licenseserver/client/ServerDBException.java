/*
 * Operations-level exception that throwFromCode raises for status code 11, LSCLIENT_SERVERDBERROR.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class ServerDBException extends OperationsLevelException {
	public ServerDBException(String s)
	{
		super(s);
	}
}
