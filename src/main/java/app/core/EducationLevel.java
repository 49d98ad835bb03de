/*
 * Education levels, including UNKNOWN for when no level is known.
 */
package app.core;

public enum EducationLevel
{
	HIGHSCHOOLORLESS,
	COLLEGEORGRADUATE,
	POSTGRADUATEORABOVE,
	UNKNOWN
}
