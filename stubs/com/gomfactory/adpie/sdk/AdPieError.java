// Stand-in for the AdPie SDK, which no registry here serves: the text of a load error.
package com.gomfactory.adpie.sdk;

public class AdPieError {
    public static String getMessage(int errorCode) {
        return " (AdPie error " + errorCode + ")";
    }
}
