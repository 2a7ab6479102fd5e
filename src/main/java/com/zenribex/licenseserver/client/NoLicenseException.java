/*
 * Operations-level exception for status code 25; isLicensePresent returns false for that code
 * instead of throwing this.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class NoLicenseException extends OperationsLevelException {
	public NoLicenseException(String s)
	{
		super(s);
	}
}
