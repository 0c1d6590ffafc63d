/*
 * Describes a web page target for SocialSdk: a path, an optional category, and a full-screen flag
 * that only the one-argument constructor turns off.
 */
package com.jalvedex.account;

final class SocialPage {
	 public final String path;
	 public final String category;
	 public boolean fullScreen = true;
	  
	    SocialPage(String path) {
	        this(path, null);
	        this.fullScreen = false;
	    }
	    
	    SocialPage(String path, String category) {
	        this.path = path;
	        this.category = category;
	    }
	   
}
