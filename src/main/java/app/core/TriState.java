/*
 * Three-valued flag: TRUE, FALSE, or UNKNOWN when neither is determined.
 */
package app.core;

public enum TriState {
	TRUE, FALSE, UNKNOWN;
}
