/*
 * Single-method callback receiving a string result, as ConfigItems.notifyCallback uses.
 */
package app.core;

public abstract interface StringCallback
{
  public abstract void onResult(String value);
}
