// Stand-in for the GP channel SDK (sign-in and billing, not rebuilt): only what the adapter calls.
package com.veltevio.sdk.access;

public class GPSDKPlayerInfo {
    public int mType;
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public double mBalance;
    public String mGameVipLevel;
    public String mPartyName;
}
