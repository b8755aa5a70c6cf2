/*
 * Holds app-wide session state as one Serializable object: login flag, profile, basic user,
 * session id, matches and ad settings.
 */
package com.company.betswall;

import android.support.annotation.NonNull;

import com.company.betswall.beans.classes.BasicUser;
import com.company.betswall.beans.classes.Match;
import com.company.betswall.beans.response.GetProfileResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class AppData implements Serializable {
	
	/**
	 * A fixed id, so saved copies of this object still deserialize after compatible class changes.
	 */
	private static final long 		serialVersionUID = 2467693521580065461L;
	
	public final static String 		FILE_APPDATA = "FILE_APPDATA";
	
	public boolean 					userLoggedIn = false;
	public GetProfileResponse 		profile = null;
	
	public BasicUser basicUser = null;

	public String sessionId = "";
  public ArrayList<Match> matches = new ArrayList<>();

	/*
	 * the user counts as logged in only while a basic user with a user id is present
	 */
	public boolean checkIsLogin(){
		boolean isLog = userLoggedIn;
		if(basicUser != null){
			if(basicUser.userId != null){
				return isLog;
			}
		}
		// Example: with userLoggedIn true but basicUser or its userId null, the flag is cleared
		// here, so later reads of userLoggedIn also see false.
		userLoggedIn = false;
		return false;
	}

	private String adVersion;
	private boolean staticAd;

	public String getAdVersion() {
		return adVersion;
	}

	public boolean isStaticAd() {
		return staticAd;
	}

	public void setAdVersion(@NonNull String adVersion) {
		this.adVersion = adVersion;
	}

	public void setStaticAd(boolean staticAd) {
		this.staticAd = staticAd;
	}
}
