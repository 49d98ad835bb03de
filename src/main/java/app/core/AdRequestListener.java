/*
 * Callback pair a caller receives when an ad request begins and finishes, each with its session
 * and error.
 */
package app.core;

public interface AdRequestListener {
  void onBegin(Session session, AdError error);

  void onFinish(Session session, AdError error);
}
