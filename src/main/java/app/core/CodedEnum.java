/*
 * Lets an enum expose an integer code through getCode.
 */
package app.core;

public interface CodedEnum {
    int getCode();
}
