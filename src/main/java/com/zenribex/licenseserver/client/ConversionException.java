/*
 * Operations-level exception that throwFromCode raises for status code 6, LSCLIENT_CONVERSION.
 */
package com.zenribex.licenseserver.client;

@SuppressWarnings("serial")
public class ConversionException extends OperationsLevelException {
	public ConversionException(String s)
	{
		super(s);
	}
}
