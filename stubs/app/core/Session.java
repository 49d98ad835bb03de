// Stand-in for the InMobi SDK's ad session type.
package app.core;

public interface Session {
}
