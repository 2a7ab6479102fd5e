/*
 * Operations-level exception that LSClient.throwFromCode raises for status code 8,
 * LSCLIENT_ALREADYLOGGEDIN.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class AlreadyLoggedInException extends OperationsLevelException {
	public AlreadyLoggedInException(String s)
	{
		super(s);
	}
}
