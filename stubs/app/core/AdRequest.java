// Stand-in for the InMobi SDK's ad request (a Session, as AdFetcher passes it to AdRequestListener).
package app.core;

public class AdRequest implements Session {
}
