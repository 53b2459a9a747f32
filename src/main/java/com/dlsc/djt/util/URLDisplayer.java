package com.dlsc.djt.util;

import java.io.IOException;

/**
 * @exclude
 */
class URLDisplayer implements DjtURLDisplay {

   // The two platforms to support for now.
   private final static String WIN_ID   = "Windows";
   private final static String WIN_PATH = "rundll32";
   private final static String WIN_FLAG = "url.dll,FileProtocolHandler";
   private final static String UNIX_PATH= "netscape";
   private final static String UNIX_FLAG= "-remote openURL";

   /**
    * <p>Opens the specified web page in the user's default browser.</p>
    *
    * @param url A <code>String</code> containing the absolute URL of the
    * web page to open (should include <code>http://</code> or the like).
    */
   public void displayURL(String url) {

      // cmd is only used in error messages. The commands actually run pass their parts as separate
      // arguments.
      boolean windows = isWindowsPlatform();
      String cmd = null;

      try {
	 if(windows){
	    // cmd = 'rundll32 url.dll,FileProtocolHandler http://...'
	    cmd = WIN_PATH + " " + WIN_FLAG + " " + url;
	    try {
	       // The URL is passed as a single argument so it cannot add options.
	       Runtime.getRuntime().exec(new String[] {WIN_PATH, WIN_FLAG, url});
	    } catch (SecurityException ex) {
	       ex.printStackTrace();
	    }
	 } else {
	    // assume Unix or Linux
	    Process p = null; 
	    cmd = UNIX_PATH+" "+UNIX_FLAG+"("+url+")";
	    try {
	       // The whole openURL(...) expression is one argument, so spaces in the url cannot split
	       // it.
	       p = Runtime.getRuntime().exec(new String[] {UNIX_PATH, "-remote", "openURL(" + url + ")"});
	    } catch (SecurityException ex) {
	       ex.printStackTrace();
	       return;
	    }
	    try {
	       // This blocks the calling thread until the remote command exits. A nonzero exit code
	       // starts the browser again with the url as its only argument.
	       int exitCode = p.waitFor();
	       if (exitCode != 0) {
		  cmd = UNIX_PATH + " " + url;
		  try {
		     p = Runtime.getRuntime().exec(new String[] {UNIX_PATH, url});
		  } catch (SecurityException ex) {
		     ex.printStackTrace();
		  }
	       }
	    } catch (InterruptedException x) {
	       System.err.println("Error bringing up browser, cmd='" + cmd +"'");
	       System.err.println("Caught: "+x);
	    }
	 } // else
      } catch (java.io.IOException x) {
	 // couldn't exec browser
	 System.err.println("Could not bring up browser by calling\n" + cmd);
	 System.err.println("\tCaught: "+x);
      } // catch
   } // displayURL(String)

   /**
    * @exclude
    */
   public static boolean isWindowsPlatform() {
      // os.name values such as "Windows 10" match by prefix. A missing property counts as
      // non-Windows.
      String os = System.getProperty("os.name");
      if ( os != null && os.startsWith(WIN_ID))
         return true;
      else
         return false;
   } // isWindowsPlatform()
     
} // URLDisplayer
