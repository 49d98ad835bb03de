package app.core;

/**
 * Host-supplied promo: the entries handed to AdQueue.setPackages when an incentive is earned.
 */
public interface AdCallback {
    String[] getPackages();
}
