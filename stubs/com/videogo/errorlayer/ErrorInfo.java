// Stand-in for EZVIZ's ErrorInfo (see com.videogo.openapi.EZOpenSDK): a player error.
package com.videogo.errorlayer;

public class ErrorInfo {
    public int errorCode;
    public String description;
}
