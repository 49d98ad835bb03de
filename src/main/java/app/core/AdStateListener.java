/*
 * Callbacks an ad provider fires when shown, when its ready state changes, or when closed.
 */
package app.core;

public interface AdStateListener
{
        void onShown();
        void onReadyChanged(boolean ready);
        void onClosed();
}
