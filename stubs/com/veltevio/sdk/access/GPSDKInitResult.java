// Stand-in for the GP channel SDK (sign-in and billing, not rebuilt): only what the adapter calls.
package com.veltevio.sdk.access;

public class GPSDKInitResult {
    public int mInitErrCode;
}
