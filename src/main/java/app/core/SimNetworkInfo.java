/*
 * A plain holder for the current network's and the SIM's country and network codes.
 */
package app.core;

public final class SimNetworkInfo
{
  public int currentMcc;
  public int currentMnc;
  public int simMcc;
  public int simMnc;
  
  /**
   * Example: all fields set to 1 give "SimNetworkInfo[currentMcc=1, currentMnc=1, simMcc=1,
   * simMnc=1]".
   */
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(getClass().getSimpleName()).append("[");
    builder.append("currentMcc=").append(this.currentMcc).append(", ");
    builder.append("currentMnc=").append(this.currentMnc).append(", ");
    builder.append("simMcc=").append(this.simMcc).append(", ");
    builder.append("simMnc=").append(this.simMnc);
    builder.append("]");
    return builder.toString();
  }
}
