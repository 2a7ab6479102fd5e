/*
 * Operations-level exception for status code 9; authorizeUser and isVersionCompatible return false
 * for it instead.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class NotAllowedException extends OperationsLevelException {
	public NotAllowedException(String s)
	{
		super(s);
	}
}
