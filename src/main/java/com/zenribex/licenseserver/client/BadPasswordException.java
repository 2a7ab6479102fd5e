/*
 * Operations-level exception for status code 10; authenticateUser returns false for that code
 * instead of throwing this.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class BadPasswordException extends OperationsLevelException {
	public BadPasswordException(String s)
	{
		super(s);
	}
}
