// Stand-in for the vivo union SDK (sign-in and billing, not rebuilt): only what the adapter calls.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
}
