/*
 * Names three animation kinds: an alpha change and rotation about either axis.
 */
package app.core;

public enum AnimationType {
    ANIMATION_ALPHA, ROTATE_HORIZONTAL_AXIS, ROTATE_VERTICAL_AXIS
}
