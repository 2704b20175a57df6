package com.bytedance.sdk.openadsdk;

/**
 * Plain stand-in for the ad SDK's privacy controller (see TTAdSdk).
 */
public interface TTCustomController {
    boolean alist();
}
