// Stand-in for Amazon GameCircle (not rebuilt): why a request failed
package com.amazon.ags.api;

public enum ErrorCode
{
	NO_DATA
}
