/*
 * Enumerates load outcomes, each tied to a fixed integer code from 0 to 4 that getCode returns.
 */
package app.core;

public enum LoadResult implements CodedEnum {

    FETCH_COMPLETE(0),
    RENDER_COMPLETE(1),
    CONNECT_ERROR(2),
    RESPONSE_ERROR(3),
    RENDER_TIMEOUT(4);

    private int code;

    LoadResult(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }
}
