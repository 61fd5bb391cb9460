package com.mimezo.user;

public final class BuildConfig
{
	public final static boolean	DEBUG	= true;
}
