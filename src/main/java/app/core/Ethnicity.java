/*
 * Fixed set of ethnicity values, with OTHER and UNKNOWN as catch-alls.
 */
package app.core;

public enum Ethnicity {
	HISPANIC, AFRICANAMERICAN, ASIAN, CAUCASIAN, OTHER, UNKNOWN;
}
