/*
 * Wraps an accessibility node provider behind a compat object whose implementation is chosen once
 * per process by API level. The static block picks the variant: from API 19 one whose callbacks
 * include findFocus, from API 16 one without it, and below 16 a base version that creates no
 * provider. The no-argument constructor asks that variant to build a platform provider whose
 * callbacks call back into this object's methods and unwrap each AccessibilityNodeInfoCompat
 * result with getImpl. The other constructor wraps an existing provider object as is.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

import java.util.ArrayList;
import java.util.List;

public class NodeProviderCompat
{
    /**
     * Set once in the static initializer before any constructor can run, and shared by all
     * instances.
     */
    private static NodeProviderImpl IMPL;

    static
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            IMPL = new KitKatImpl();
        }
        else if (Build.VERSION.SDK_INT >= 16)
        {
            IMPL = new JellyBeanImpl();
        }
        else
        {
            IMPL = new BaseImpl();
        }
    }

    private final Object provider;

    public NodeProviderCompat()
    {
        // Passing this lets the callbacks reach the methods below; below API 16 the result is
        // null, so getProvider then returns null.
        provider = IMPL.newProvider(this);
    }

    public NodeProviderCompat(final Object provider)
    {
        this.provider = provider;
    }

    public Object getProvider()
    {
        return provider;
    }

    /**
     * As written, these four methods report no node, no action handled, no matches and no focus;
     * their results reach the platform only through the callbacks built in newProvider.
     */
    public AccessibilityNodeInfoCompat createAccessibilityNodeInfo(final int virtualDescendantId)
    {
        return null;
    }

    public boolean performAction(final int virtualViewId, final int action, final Bundle arguments)
    {

        return false;
    }

    public List<AccessibilityNodeInfoCompat> findAccessibilityNodeInfosByText(final String text, final int virtualViewId)
    {

        return null;
    }

    public AccessibilityNodeInfoCompat findFocus(final int focus)
    {

        return null;
    }

    static class KitKatImpl extends BaseImpl
    {
        @Override
        public Object newProvider(final NodeProviderCompat provider)
        {
            return KitKatNodeProviderCompat.newProvider(new KitKatNodeProviderCompat.Callback()
            {
                @Override
                public boolean performAction(final int virtualViewId, final int action, final Bundle arguments)
                {
                    return provider.performAction(virtualViewId, action, arguments);
                }

                @Override
                public List<Object> findAccessibilityNodeInfosByText(final String text, final int virtualViewId)
                {
                    // A null result passes through as null; a list must hold non-null entries.
                    final List<AccessibilityNodeInfoCompat> result = provider.findAccessibilityNodeInfosByText(text, virtualViewId);
                    if (result == null) return null;
                    final List<Object> list = new ArrayList<Object>();
                    // The size is read once, and each compat node is replaced by the platform
                    // object it wraps.
                    for(int n = result.size(), i = 0; i < n; i++) {
                        list.add(result.get(i).getImpl());
                    }
                    return list;
                }

                @Override
                public Object createAccessibilityNodeInfo(final int virtualViewId)
                {
                    final AccessibilityNodeInfoCompat info = provider.createAccessibilityNodeInfo(virtualViewId);
                    // A missing node stays null instead of calling getImpl on null.
                    return info == null ? null : info.getImpl();
                }

                @Override
                public Object findFocus(final int focus)
                {
                    final AccessibilityNodeInfoCompat info = provider.findFocus(focus);
                    return info == null ? null : info.getImpl();
                }
            });
        }

    }

    /**
     * Variant for API 16 to 18: the same callbacks as KitKatImpl, without findFocus.
     */
    static class JellyBeanImpl extends BaseImpl
    {
        @Override
        public Object newProvider(final NodeProviderCompat provider)
        {
            return JellyBeanNodeProviderCompat.newProvider(new JellyBeanNodeProviderCompat.Callback()
            {
                @Override
                public boolean performAction(final int virtualViewId, final int action, final Bundle arguments)
                {
                    return provider.performAction(virtualViewId, action, arguments);
                }

                @Override
                public List<Object> findAccessibilityNodeInfosByText(final String text, final int virtualViewId)
                {
                    final List<AccessibilityNodeInfoCompat> result = provider.findAccessibilityNodeInfosByText(text, virtualViewId);
                    if (result == null) return null;
                    final List<Object> list = new ArrayList<Object>();
                    for(int n = result.size(), i = 0; i < n; i++) {
                        list.add(result.get(i).getImpl());
                    }
                    return list;
                }

                @Override
                public Object createAccessibilityNodeInfo(final int virtualViewId)
                {
                    final AccessibilityNodeInfoCompat info = provider.createAccessibilityNodeInfo(virtualViewId);
                    return info == null ? null : info.getImpl();
                }
            });
        }
    }

    /**
     * Fallback below API 16 and parent of the other variants; it returns no provider.
     */
    static class BaseImpl implements NodeProviderImpl
    {
        @Override
        public Object newProvider(final NodeProviderCompat compat) {
            return null;
        }
    }

    /**
     * Strategy that builds the platform provider for a given compat wrapper.
     */
    interface NodeProviderImpl
    {
        Object newProvider(final NodeProviderCompat provider);
    }
}
