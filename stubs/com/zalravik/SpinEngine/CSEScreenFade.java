// Stand-in for the missing engine: the screen fade effect window (a look only: it draws nothing here).
package com.zalravik.SpinEngine;

public class CSEScreenFade extends CSEWindow
{
}
