/*
 * Operations-level exception that throwFromCode raises for status code 3, LSCLIENT_UNSUPPORTEDDB.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class UnsupportedDBException extends OperationsLevelException {
	public UnsupportedDBException(String s)
	{
		super(s);
	}
}
