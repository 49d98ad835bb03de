package app.core;

import android.os.Build;

/**
 * Wraps an object from impl.obtain() and forwards setters to an implementation chosen by API
 * level. Below API 14 every call does nothing and the wrapped target is null.
 */
public class NodeCompat {
    /**
     * Chosen once when the class loads and shared by all instances.
     */
    private static NodeImpl impl;
    // Pick the implementation matching the running API level
    static {
        // Checks run from the highest level down, so each device gets the newest subclass it
        // supports.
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
    private final Object target;
    public NodeCompat(Object target)
    {
        this.target = target;
    }
    /**
     * Supplies obtain and six setters through Api14Helper. setScrollX and setScrollY stay as the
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
        public void setIndex(Object event, int index)
        {
            Api14Helper.setCurrentItemIndex(event, index);
        }

        @Override
        public void setStart(Object event, int itemCount)
        {
            Api14Helper.setFromIndex(event, itemCount);
        }

        @Override
        public void setEnd(Object event, int scrollX)
        {
            Api14Helper.setToIndex(event, scrollX);
        }

        @Override
        public void setCount(Object event, int scrollY)
        {
            Api14Helper.setItemCount(event, scrollY);
        }

        @Override
        public void setEnabled(Object event, boolean maxScrollX)
        {
            Api14Helper.setEnabled(event, maxScrollX);
        }

        @Override
        public void setOrigin(Object event, int maxScrollY)
        {
            Api14Helper.setScrollX(event, maxScrollY);
        }

        Api14Impl()
        {
        }
    }
    /**
     * Adds setScrollX and setScrollY on top of the API 14 behaviour.
     */
    static class Api15Impl extends Api14Impl
    {

        @Override
        public void setScrollX(Object event, int toIndex)
        {
            Api15Helper.setMaxScrollX(event, toIndex);
        }

        @Override
        public void setScrollY(Object event, int fromIndex)
        {
            Api15Helper.setMaxScrollY(event, fromIndex);
        }

        Api15Impl()
        {
        }
    }
    /**
     * Adds nothing, so API 16 and above behave exactly like API 15.
     */
    static class Api16Impl extends Api15Impl
    {

        Api16Impl()
        {
        }
    }
    /**
     * Fallback for levels below 14: obtain returns null and every setter ignores its input.
     */
    static class BaseImpl
        implements NodeImpl
    {

        @Override
        public Object obtain()
        {
            return null;
        }

        @Override
        public void setIndex(Object event, int index)
        {
        }

        @Override
        public void setStart(Object event, int itemCount)
        {
        }

        @Override
        public void setEnd(Object event, int scrollX)
        {
        }

        @Override
        public void setCount(Object event, int scrollY)
        {
        }

        @Override
        public void setOrigin(Object event, int maxScrollY)
        {
        }

        @Override
        public void setScrollX(Object event, int toIndex)
        {
        }

        @Override
        public void setScrollY(Object event, int fromIndex)
        {
        }

        @Override
        public void setEnabled(Object event, boolean maxScrollY)
        {
        }

        BaseImpl()
        {
        }
    }
    interface NodeImpl {

        public abstract Object obtain();

        public abstract void setIndex(Object obj, int i);

        public abstract void setScrollY(Object obj, int i);

    public abstract void setScrollX(Object obj, int i);

    public abstract void setStart(Object obj, int i);

    public abstract void setEnd(Object obj, int i);

    public abstract void setCount(Object obj, int i);

    public abstract void setOrigin(Object obj, int i);

    public abstract void setEnabled(Object obj, boolean flag);
}

    /**
     * Below API 14 this returns a wrapper whose target is null.
     */
    public static NodeCompat obtain() {
        return new NodeCompat(impl.obtain());
    }

    public void setEnabled(boolean maxScrollY)
    {
        impl.setEnabled(target, maxScrollY);
    }

    public void setIndex(int index)
    {
        impl.setIndex(target, index);
    }

    public void setStart(int itemCount)
    {
        impl.setStart(target, itemCount);
    }

    public void setEnd(int scrollX)
    {
        impl.setEnd(target, scrollX);
    }

    public void setCount(int scrollY)
    {
        impl.setCount(target, scrollY);
    }

    public void setOrigin(int maxScrollY)
    {
        impl.setOrigin(target, maxScrollY);
    }

    public void setScrollX(int toIndex)
    {
        impl.setScrollX(target, toIndex);
    }

    public void setScrollY(int fromIndex)
    {
        impl.setScrollY(target, fromIndex);
    }

    /**
     * Identity follows the wrapped target, so two wrappers around the same object are equal. A
     * null target hashes to 0.
     */
    @Override
    public int hashCode()
    {
        return target != null ? target.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o1)
    {
        if(this == o1)
            return true;
        if(o1 == null)
            return false;
        if(getClass() != o1.getClass())
            return false;
        NodeCompat other = (NodeCompat)o1;
        // Two wrappers with null targets count as equal, which matches hashCode giving 0 for both.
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
