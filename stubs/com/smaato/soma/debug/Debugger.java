// Stand-in for the Smaato SOMA SDK's debug switch.
package com.smaato.soma.debug;

public class Debugger {
	public static void setDebugMode(int mode) {
	}
}
