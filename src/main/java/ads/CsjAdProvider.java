/*
 * Shows splash and feed ads through the ad SDK. init configures the SDK and starts it, and
 * AdManager.init calls it for both load methods to use. showSplash loads a full-screen splash and
 * reports progress through AdCallback. loadFeedAd requests one express ad per container and
 * attaches ads to the first two empty containers. fetchConfig forwards to AdHelper.handleConfig,
 * whose empty body means the callback never fires.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import app.util.DisplayUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import http.DataCallback;

import java.util.List;

public class CsjAdProvider implements AdProvider {

    @Override
    public void showSplash(Context context, FrameLayout container, AdCallback callback) {
        // The slot asks for an express view the size of the whole screen, converted from px to dp;
        // the trailing 3000 is the load timeout in milliseconds.
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(
                new AdSlot.Builder()
                        .setCodeId("YOUR_SPLASH_CODE_ID")
                        .setExpressViewAcceptedSize(DisplayUtils.pxToDp(context, DisplayUtils.getScreenWidth(context)),
                                DisplayUtils.pxToDp(context, DisplayUtils.getScreenHeight(context)))
                        .build(),
                new TTAdNative.CSJSplashAdListener() {
                    @Override
                    public void onSplashRenderSuccess(CSJSplashAd ad) {
                        if (ad == null) {
                            return;
                        }
                        Log.e("loadSplash", "成功了" + (ad.getSplashView() == null));
                        // onResult(false) is sent as soon as a splash renders, before it is shown,
                        // and is sent again on each click.
                        if (callback != null) {
                            callback.onResult(false);
                        }
                        // The Activity cast is reached only when the view and container are
                        // non-null, so context must then be an Activity or a ClassCastException is
                        // thrown inside the SDK callback. If the activity is finishing, or the
                        // view or container is missing, onStart is sent at once so the caller is
                        // not left waiting.
                        if (ad.getSplashView() != null && container != null && !((Activity) context).isFinishing()) {
                            ad.showSplashView(container);
                        } else if (callback != null) {
                            callback.onStart();
                        }
                        ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                            @Override
                            public void onSplashAdClick(CSJSplashAd clickedAd) {
                                if (callback != null) {
                                    callback.onResult(false);
                                }
                            }

                            @Override
                            public void onSplashAdClose(CSJSplashAd closedAd, int closeType) {
                                // Closing the ad, whatever its closeType, sends onStart, the same
                                // signal sent when no ad could be shown.
                                if (callback != null) {
                                    callback.onStart();
                                }
                            }

                            @Override
                            public void onSplashAdShow(CSJSplashAd shownAd) {
                            }
                        });
                        // interaction type 4: the ad downloads an app
                        if (ad.getInteractionType() == 4) {
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                // Set to true on the first active-download report and never reset;
                                // the other download events are not acted on.
                                boolean downloadStarted = false;

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    if (!this.downloadStarted) {
                                        this.downloadStarted = true;
                                    }
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                }

                                @Override
                                public void onIdle() {
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onSplashLoadFail(CSJAdError error) {
                        // Load and render failures are only logged; the callback gets neither
                        // onResult nor onStart, so a caller cannot count on a signal after a
                        // failure.
                        Log.e("loadSplash", "render onError: 我进来了" + error.getMsg() + error.getCode());
                    }

                    @Override
                    public void onSplashLoadSuccess(CSJSplashAd ad) {
                    }

                    @Override
                    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                        Log.e("loadSplash", "render onError: 我进来了" + error.getMsg() + error.getCode());
                    }
                }, 3000);
    }

    @Override
    public void init(Context context) {
        // Registers the app with the SDK; titleBarTheme and directDownloadNetworkType take
        // SDK-defined codes. start then reports through its callback, which only logs success or
        // the failure code and message.
        TTAdSdk.init(context,
                new TTAdConfig.Builder()
                        .appId("YOUR_APP_ID")
                        .appName("最佳天气")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .debug(false)
                        .directDownloadNetworkType(new int[]{2})
                        .supportMultiProcess(false)
                        .customController(new TTCustomController() {
                            @Override
                            public boolean alist() {
                                return false;
                            }
                        })
                        .build());

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.e("loadSdk", "render 成功了");
            }

            @Override
            public void fail(int code, String msg) {
                Log.e("loadSdk", "render onError: 我进来了" + msg + code);
            }
        });
    }

    /**
     * Requests one ad per container, and containers must not be empty. Width is the screen minus
     * (marginDp + 5) dp, given in dp. For example, 1080 px at density 3 with marginDp 10 gives
     * 1080 - 45 = 1035 px = 345 dp. A height of 0 leaves height to the SDK.
     */
    public void loadFeedAd(Activity activity, String codeId, int marginDp, FrameLayout[] containers) {
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        Log.e("loadFeed", "render onError: 我进来了");
        mTTAdNative.loadNativeExpressAd(new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(containers.length)
                        .setExpressViewAcceptedSize(DisplayUtils.pxToDp(activity,
                                DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(activity, marginDp + 5)), 0)
                        .build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        Log.e("loadFeed", "render onError:" + msg);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        Log.e("loadFeed", "render onNativeExpressAdLoad:");
                        // Null or empty results end the load silently, leaving every container as
                        // it was.
                        if (ads == null || ads.size() == 0) return;
                        Log.e("loadFeed", "render onFeedAdLoad:" + ads.size());
                        for (TTNativeExpressAd ad : ads) {
                            if (ad.getExpressAdView() != null) {
                                // Each ad goes into the first empty slot among containers 0 and 1.
                                // Once both hold a view, further ads are rendered but not
                                // attached, so a third container stays empty. For example, two ads
                                // and two empty containers fill index 0, then index 1.
                                if (containers[0].getChildCount() == 0) {
                                    containers[0].addView(ad.getExpressAdView());
                                    // The view is added directly in the SDK callback, but
                                    // visibility goes through runOnUiThread, which runs at once
                                    // when already on the UI thread and is posted otherwise.
                                    activity.runOnUiThread(() -> showFirstLayout(containers));
                                } else if (containers.length > 1 && containers[1].getChildCount() == 0) {
                                    containers[1].addView(ad.getExpressAdView());
                                    activity.runOnUiThread(() -> showSecondLayout(containers));
                                }
                            }
                            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int type) {
                                }

                                @Override
                                public void onAdShow(View view, int type) {
                                }

                                @Override
                                public void onRenderFail(View view, String msg, int code) {
                                }

                                @Override
                                public void onRenderSuccess(View view, float width, float height) {
                                }
                            });
                            // render is called for every returned ad, whether or not its view was
                            // attached.
                            ad.render();
                        }
                    }
                });
    }

    /**
     * Makes the first container visible once it holds an ad; runs on the UI thread.
     */
    private static void showFirstLayout(FrameLayout[] containers) {
        containers[0].setVisibility(View.VISIBLE);
    }

    /**
     * Reached only when there are at least two containers and the second has just received an ad.
     */
    private static void showSecondLayout(FrameLayout[] containers) {
        containers[1].setVisibility(View.VISIBLE);
    }

    @Override
    public void fetchConfig(Context context, DataCallback callback) {
        // AdHelper.handleConfig has an empty body, so the callback is never invoked.
        AdHelper.handleConfig(this, context, callback);
    }
}
