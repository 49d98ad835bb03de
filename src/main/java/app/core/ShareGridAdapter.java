/*
 * Feeds the popup's resolved share targets to a grid, keeping one view per position. Each getView
 * rebinds the target into its cached view through Popup.bindItem and attaches a fresh
 * ShareItemClickListener to the icon.
 */
package app.core;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.abc.Popup;
import com.abc.R;

/**
 * Adapter that will provide the visible UI to the user.
 */
public final class ShareGridAdapter extends BaseAdapter
{
    final Popup popup;
    
    /**
     * Cached views.
     *
     * @see #getView(int, View, ViewGroup)
     */
    private View[] views;

    private ShareGridAdapter(Popup popup)
    {
        super();
        this.popup = popup;
        // The cache is sized once from the list at construction, so positions must stay below that
        // size. Unlike getCount, this line needs the list to be non-null.
        views = new View[Popup.getResolveInfos(popup).size()];
    }

    /**
     * The byte argument is ignored, and this is the only way to reach the private constructor.
     */
    public ShareGridAdapter(Popup popup, byte unused)
    {
        this(popup);
    }

    public final int getCount() {
        if(Popup.getResolveInfos(popup) == null)
            return 0;
        else
            return Popup.getResolveInfos(popup).size();
    }

    public final Object getItem(int position)
    {
        if(Popup.getResolveInfos(popup) == null)
            return null;
        else
            return Popup.getResolveInfos(popup).get(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // convertView is ignored, and each position reuses its own cached view instead.
        View view = views[position];
        if(view == null) {
            view = popup.getLayoutInflater().inflate(R.layout.grid_item, null);
            views[position] = view;
        }

        // Binding runs on every call, cached view or not.
        Popup.bindItem(popup, (ResolveInfo) Popup.getResolveInfos(popup).get(position), (LinearLayout) view);
        /*
         * Add listener for the icon.
         */
        ShareItemClickListener listener = new ShareItemClickListener(this, view);
        final View icon = view.findViewById(R.id.icon);
        // The listener is kept as the icon's tag as well as its click handler.
        icon.setTag(listener);
        icon.setOnClickListener(listener);
        return view;
    }

    /**
     * Returns the cached view.
     */
    public final View getCachedView(int position)
    {
        return views[position];
    }
}
