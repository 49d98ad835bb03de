// Stand-in for the InMobi SDK's video ad config.
package app.core;

public class VideoConfig {
}
