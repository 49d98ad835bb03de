/*
 * Wraps one accessibility record object and forwards every setter to a single strategy object
 * chosen once, by the running API level, when the class loads. The strategy is static and shared
 * by all wrappers. Each wrapper passes its own target as the first argument. The strategy levels
 * stack: BaseImpl does nothing, Api14Impl forwards to Api14Helper, Api15Impl also sets the max
 * scroll values, and Api16Impl adds nothing more. Equality and hashing depend only on the wrapped
 * target, so two wrappers around equal records count as equal.
 */
package app.core;

import android.os.Build;

public class AccessibilityRecordCompat {
    /**
     * Assigned exactly once in the static block below, before any instance or static method can
     * use it; never reassigned afterwards.
     */
    private static RecordImpl impl;
    // Pick the implementation matching the running API level
    static {
        // For example, SDK 15 fails the first test and picks Api15Impl, while SDK 13 falls through
        // to BaseImpl, where every setter does nothing and obtain returns null.
        if(Build.VERSION.SDK_INT >= 16)
        {
            impl = new Api16Impl();
        }
        else if(Build.VERSION.SDK_INT >= 15)
            impl = new Api15Impl();
        else
        if(Build.VERSION.SDK_INT >= 14)
            impl = new Api14Impl();
        else
            impl = new BaseImpl();
    }
    /**
     * May be null, for example when obtain ran under BaseImpl; it is handed unchanged to every
     * impl call.
     */
    private final Object target;
    public AccessibilityRecordCompat(Object target)
    {
        this.target = target;
    }
    /**
     * Supplies obtain and six setters through Api14Helper. setMaxScrollX and setMaxScrollY stay as the
     * inherited no-ops from BaseImpl.
     */
    static class Api14Impl extends BaseImpl
    {

        @Override
        public Object obtain()
        {
            return Api14Helper.obtain();
        }

        @Override
        public void setCurrentItemIndex(Object event, int index)
        {
            Api14Helper.setCurrentItemIndex(event, index);
        }

        @Override
        public void setFromIndex(Object event, int fromIndex)
        {
            Api14Helper.setFromIndex(event, fromIndex);
        }

        @Override
        public void setToIndex(Object event, int toIndex)
        {
            Api14Helper.setToIndex(event, toIndex);
        }

        @Override
        public void setItemCount(Object event, int itemCount)
        {
            Api14Helper.setItemCount(event, itemCount);
        }

        @Override
        public void setEnabled(Object event, boolean enabled)
        {
            Api14Helper.setEnabled(event, enabled);
        }

        @Override
        public void setScrollX(Object event, int scrollX)
        {
            Api14Helper.setScrollX(event, scrollX);
        }

        Api14Impl()
        {
        }
    }
    /**
     * Adds setMaxScrollX and setMaxScrollY on top of the API 14 behaviour.
     */
    static class Api15Impl extends Api14Impl
    {

        @Override
        public void setMaxScrollX(Object event, int maxScrollX)
        {
            Api15Helper.setMaxScrollX(event, maxScrollX);
        }

        @Override
        public void setMaxScrollY(Object event, int maxScrollY)
        {
            Api15Helper.setMaxScrollY(event, maxScrollY);
        }

        Api15Impl()
        {
        }
    }
    /**
     * Declares no overrides, so on API 16 and above the behaviour is exactly that of Api15Impl.
     */
    static class Api16Impl extends Api15Impl
    {

        Api16Impl()
        {
        }
    }
    /**
     * Fallback below API 14: each setter ignores its arguments and obtain returns null, so calls
     * on the wrapper have no effect.
     */
    static class BaseImpl
        implements RecordImpl
    {

        @Override
        public Object obtain()
        {
            return null;
        }

        @Override
        public void setCurrentItemIndex(Object event, int index)
        {
        }

        @Override
        public void setFromIndex(Object event, int fromIndex)
        {
        }

        @Override
        public void setToIndex(Object event, int toIndex)
        {
        }

        @Override
        public void setItemCount(Object event, int itemCount)
        {
        }

        @Override
        public void setScrollX(Object event, int scrollX)
        {
        }

        @Override
        public void setMaxScrollX(Object event, int maxScrollX)
        {
        }

        @Override
        public void setMaxScrollY(Object event, int maxScrollY)
        {
        }

        @Override
        public void setEnabled(Object event, boolean enabled)
        {
        }

        BaseImpl()
        {
        }
    }
    /**
     * Every setter takes the wrapped record as its first argument, which keeps the implementations
     * stateless and lets one instance serve every wrapper.
     */
    interface RecordImpl {

        public abstract Object obtain();

        public abstract void setCurrentItemIndex(Object obj, int i);

        public abstract void setMaxScrollY(Object obj, int i);

    public abstract void setMaxScrollX(Object obj, int i);

    public abstract void setFromIndex(Object obj, int i);

    public abstract void setToIndex(Object obj, int i);

    public abstract void setItemCount(Object obj, int i);

    public abstract void setScrollX(Object obj, int i);

    public abstract void setEnabled(Object obj, boolean flag);
}

    public static AccessibilityRecordCompat obtain() {
        // Wraps whatever the strategy returns; under BaseImpl that is null, giving a wrapper with
        // a null target.
        return new AccessibilityRecordCompat(impl.obtain());
    }

    public void setEnabled(boolean enabled)
    {
        impl.setEnabled(target, enabled);
    }

    public void setCurrentItemIndex(int index)
    {
        impl.setCurrentItemIndex(target, index);
    }

    public void setFromIndex(int fromIndex)
    {
        impl.setFromIndex(target, fromIndex);
    }

    public void setToIndex(int toIndex)
    {
        impl.setToIndex(target, toIndex);
    }

    public void setItemCount(int itemCount)
    {
        impl.setItemCount(target, itemCount);
    }

    public void setScrollX(int scrollX)
    {
        impl.setScrollX(target, scrollX);
    }

    public void setMaxScrollX(int maxScrollX)
    {
        impl.setMaxScrollX(target, maxScrollX);
    }

    public void setMaxScrollY(int maxScrollY)
    {
        impl.setMaxScrollY(target, maxScrollY);
    }

    @Override
    public int hashCode()
    {
        // A null target hashes to 0, which matches equals treating two null-target wrappers as
        // equal.
        return target != null ? target.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o1)
    {
        if(this == o1)
            return true;
        if(o1 == null)
            return false;
        // Compares exact classes, so an instance of a subclass never equals a plain
        // AccessibilityRecordCompat, even with the same target.
        if(getClass() != o1.getClass())
            return false;
        AccessibilityRecordCompat other = (AccessibilityRecordCompat)o1;
        // Two wrappers whose targets are both null are equal; a null target against a non-null one
        // is not.
        if(target == null)
        {
            if(other.target != null)
                return false;
        } else
        if(!target.equals(other.target))
            return false;
        return true;
    }

}
