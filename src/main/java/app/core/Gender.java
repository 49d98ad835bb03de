/*
 * Gender values; UNKNOWN is declared first, so its ordinal is zero.
 */
package app.core;

public enum Gender {
	UNKNOWN, MALE, FEMALE;
}
