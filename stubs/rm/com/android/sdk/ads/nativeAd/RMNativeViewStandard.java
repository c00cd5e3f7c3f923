// Stand-in for the rm.com native ad SDK: no network, no content; the app only declares a field of this type.
package rm.com.android.sdk.ads.nativeAd;

public class RMNativeViewStandard {
}
