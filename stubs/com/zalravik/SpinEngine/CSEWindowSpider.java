// Stand-in for the missing engine: what TWindow.ForEachChild hands each child to (OnProcess, with Caller).
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

public class CSEWindowSpider
{
	public TWindow Caller;
	public SECore.CSEWindowEvent OnProcess;
}
