// Stand-in for the missing engine: the string table, read from res/values/strings.xml by name.
package com.zalravik.iEngine;

import com.zalravik.SpinEngine.SECore;

public class TStringTable
{
	public String GetString(String key) { return SECore.GET_STRING(key); }
}
