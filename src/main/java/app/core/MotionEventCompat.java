/*
 * Gives pointer-aware MotionEvent access that degrades on older Android levels. The implementation
 * is chosen once by SDK_INT, and each level subclasses the previous one, overriding only the calls
 * that level adds. The base level assumes a single pointer. getActionMasked and getActionIndex
 * compute directly from the action bits without going through IMPL.
 */
package app.core;

import android.os.Build;
import android.view.MotionEvent;

public class MotionEventCompat {
  interface MotionImpl {
    int getActionIndexCompat(MotionEvent ev);

    int findPointerIndexCompat(MotionEvent ev, int pointerId);
    float getXCompat(MotionEvent ev, int pointerIndex);
    float getYCompat(MotionEvent ev, int pointerIndex);
    int getPointerIdCompat(MotionEvent ev, int pointerIndex);
    int getPointerCountCompat(MotionEvent ev);
    float getAxisValueCompat(MotionEvent ev, int axis);
  }

  /**
   * Assigned once at class load and shared by all static calls.
   */
  static MotionEventCompat.MotionImpl IMPL;
  static {
    // Level 12 and up gets Api12Impl, 9 to 11 gets Api9Impl, 5 to 8 gets Api5Impl, and anything
    // lower gets BaseImpl.
    if(Build.VERSION.SDK_INT >= 12) {
      MotionEventCompat.IMPL = new Api12Impl();
    } else if(Build.VERSION.SDK_INT >= 9) {
      MotionEventCompat.IMPL = new Api9Impl();
    } else if(Build.VERSION.SDK_INT >= 5) {
      MotionEventCompat.IMPL = new Api5Impl();
    } else {
      MotionEventCompat.IMPL = new BaseImpl();
    }
  }

  public static int getActionMasked(MotionEvent ev) {
    return ev.getAction() & MotionEvent.ACTION_MASK;
  }

  public static int getActionIndex(MotionEvent ev) {
    // For action 0x0105 (ACTION_POINTER_DOWN on the second pointer), masking with 0xff00 gives
    // 0x0100, and shifting by 8 gives index 1.
    return (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
  }

  public static int getPointerId(MotionEvent ev, int pointerIndex) {
    return MotionEventCompat.IMPL.getPointerIdCompat(ev, pointerIndex);
  }

  public static int findPointerIndex(MotionEvent ev, int pointerId) {
    return MotionEventCompat.IMPL.findPointerIndexCompat(ev, pointerId);
  }

  public static float getX(MotionEvent ev, int pointerIndex) {
    return MotionEventCompat.IMPL.getXCompat(ev, pointerIndex);
  }

  public static float getY(MotionEvent ev, int pointerIndex) {
    return MotionEventCompat.IMPL.getYCompat(ev, pointerIndex);
  }

  public static int getPointerCount(MotionEvent ev) {
    return MotionEventCompat.IMPL.getPointerCountCompat(ev);
  }

  /**
   * Unlike getActionIndex, this goes through IMPL, so below level 9 it always returns 0.
   */
  public static int getActionIndexCompat(MotionEvent ev) {
    return MotionEventCompat.IMPL.getActionIndexCompat(ev);
  }

  public static float getAxisValue(MotionEvent ev, int axis) {
    return MotionEventCompat.IMPL.getAxisValueCompat(ev, axis);
  }

  /**
   * Adds only axis values and inherits every other call from Api9Impl and Api5Impl.
   */
  static class Api12Impl extends MotionEventCompat.Api9Impl {
    Api12Impl() {
      super();
    }

    public float getAxisValueCompat(MotionEvent ev, int axis) {
      return MotionEventHelper.getAxisValue(ev, axis);
    }
  }

  static class Api9Impl extends MotionEventCompat.Api5Impl {
    Api9Impl() {
      super();
    }

    public int getActionIndexCompat(MotionEvent ev) {
      return Api9Helper.getActionIndex(ev);
    }
  }

  static class Api5Impl extends MotionEventCompat.BaseImpl {
    Api5Impl() {
      super();
    }

    public int getPointerIdCompat(MotionEvent ev, int pointerIndex) {
      return Api5Helper.getPointerId(ev, pointerIndex);
    }

    public int findPointerIndexCompat(MotionEvent ev, int pointerId) {
      return Api5Helper.findPointerIndex(ev, pointerId);
    }

    public float getXCompat(MotionEvent ev, int pointerIndex) {
      return Api5Helper.getX(ev, pointerIndex);
    }

    public float getYCompat(MotionEvent ev, int pointerIndex) {
      return Api5Helper.getY(ev, pointerIndex);
    }

    public int getPointerCountCompat(MotionEvent ev) {
      return Api5Helper.getPointerCount(ev);
    }
  }

  static class BaseImpl implements MotionEventCompat.MotionImpl {
    BaseImpl() {
      super();
    }

    public int getPointerIdCompat(MotionEvent ev, int pointerIndex) {
      // Pointer index 0 maps to id 0, and any other index yields -1.
      if(pointerIndex == 0) {
        return 0;
      }

      return -1;
    }

    public int findPointerIndexCompat(MotionEvent ev, int pointerId) {
      // Only pointer id 0 exists at this level, and any other id throws.
      if(pointerId != 0) {
        throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
      }

      return 0;
    }

    public float getXCompat(MotionEvent ev, int pointerIndex) {
      if(pointerIndex != 0) {
        throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
      }

      return ev.getX();
    }

    public float getYCompat(MotionEvent ev, int pointerIndex) {
      if(pointerIndex != 0) {
        throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
      }

      return ev.getY();
    }

    public int getPointerCountCompat(MotionEvent ev) {
      // Reports exactly one pointer for every event.
      return 1;
    }

    public int getActionIndexCompat(MotionEvent ev) {
      return 0;
    }

    public float getAxisValueCompat(MotionEvent ev, int axis) {
      // Returns 0 for every axis at the levels that use this class.
      return 0f;
    }
  }
}
