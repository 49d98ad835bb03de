// Stand-in for the InMobi SDK's interstitial config.
package app.core;

public class InterstitialConfig {
}
