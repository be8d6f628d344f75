package com.jalroria.user.gui;

/**
 * Start-up message of the splash; Login paints Login.strDisplay, so the starts write that one.
 */
public class JSplashScreen {
	public static String strDisplay = "";
}
