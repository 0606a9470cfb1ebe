/*
 * Adapts a list of AppInfo items to list rows, each showing a formatted title, description and
 * icon, and opening its item when tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<AppInfo> items;
    ImageLoader imageLoader;
    AppInfo currentItem = new AppInfo();

    /**
     * The list is kept by reference, and one ImageLoader serves every row.
     */
    public ItemAdapter(Context context, ArrayList<AppInfo> items) {
        this.context = context;
        this.items = items;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // The row count follows the list's current size.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the recycled view passed in is not reused.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(AppResources.LayoutIds.k_item_layout, viewGroup, false);

        currentItem = items.get(position); // get current item

        TextView textViewTitle = (TextView) itemView.findViewById(AppResources.ViewIds.textViewTitle);
        TextView textViewDes = (TextView) itemView.findViewById(AppResources.ViewIds.textViewDes);
        ImageView imageViewItem = (ImageView) itemView.findViewById(AppResources.ViewIds.imageViewItem);

        textViewTitle.setText(PromoteState.formatTitle(currentItem.getAppName())); // AppName
        textViewDes.setText(PromoteState.formatDescription(currentItem.getAppDescription())); // AppDes

        // load icon
        imageLoader.displayImage(currentItem.getIconUrl(), imageViewItem); // AppIcon

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloaded from position because the shared currentItem field has been overwritten
                // by later getView calls by the time of a tap.
                currentItem = items.get(position);
                PromoteState.openItem(context, currentItem);
            }
        });

        return itemView;
    }


}
