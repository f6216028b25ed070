package com.rallarix.cuteboyskin.data;

public class AppConfig {

    /** The app's server: the stub server in stubs/ on this machine. Tests point it at their own. */
    public static String WEB_URL = "http://localhost:8765/";

    /** Counted clicks since the last interstitial; see ActivityMain.showInterstitial. */
    public static int inters_count = 0;
}
