/*
 * Distinguishes two identifier kinds used at login: ID_LOGIN and ID_SESSION.
 */
package app.core;

public enum LoginIdType {
    ID_LOGIN, ID_SESSION;
}
