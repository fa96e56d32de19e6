/*
 * log sets DEBUG_MODE to zero before testing it, so it never prints.
 */
package com.brareRex;

public class Debug {
	
	public static int DEBUG_MODE = 0;
	
	public static void log(Object aObject){
		DEBUG_MODE = 0;
		if ( DEBUG_MODE != 0 )
			System.out.println(String.valueOf(aObject));
	}

}
