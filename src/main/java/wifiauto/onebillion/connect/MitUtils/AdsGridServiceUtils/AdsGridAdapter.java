/*
 * Binds a list of ad entries to grid cells, each showing a network-loaded icon and an app name.
 * Cells are recycled through a holder kept in the view's tag. Icons are fetched through the
 * application's shared Volley image loader.
 */
package wifiauto.onebillion.connect.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

import wifiauto.onebillion.connect.CoreApplication;
import wifiauto.onebillion.connect.R;

public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {

    Context context;
    ArrayList<AdsDataGetSet> data = new ArrayList<>();
    private int layoutResourceId;

    /**
     * The context must be an Activity, because getView casts it to reach the layout inflater; any
     * other Context type throws ClassCastException on the first inflation.
     */
    public AdsGridAdapter(Context context, int layoutResourceId, ArrayList<AdsDataGetSet> data)
    {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        RecordHolder holder = null;
        if (convertView == null)
        {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.appIcon = convertView.findViewById(R.id.appicon);
            holder.txtGridAppName = convertView.findViewById(R.id.txt_grid_appname);
            // Selecting the name view lets a marquee ellipsize set in the layout scroll names too
            // long for the cell.
            holder.txtGridAppName.setSelected(true);
            convertView.setTag(holder);

        }
        else
        {
            // A recycled cell already carries its holder, so the findViewById lookups run only
            // once per inflated cell.
            holder = (RecordHolder) convertView.getTag();
        }

        // This is the same list handed to the ArrayAdapter superclass, so position indexes both
        // consistently.
        AdsDataGetSet item = data.get(position);
        ImageLoader imageLoader = CoreApplication.getInstance().getImageLoader();
        holder.appIcon.setImageUrl(item.getApp_icon(), imageLoader);
        holder.txtGridAppName.setText(item.getApp_name());

        return convertView;

    }

    private class RecordHolder
    {
        NetworkImageView appIcon;
        TextView txtGridAppName;
    }
}
