/*
 * Shows help entries in a RecyclerView, one row per HelpItem, each with an image, a title and a
 * details text. Rows are inflated from one layout, and the holder looks up its three views once.
 * Binding loads the image through Glide and sets both texts from the item at that position.
 */
package videolist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.synelia.mxvideohdplayer.MyApplication;
import com.veltalio.xvideosave.R;

import java.util.ArrayList;

import help.HelpItem;

public class InstaHelpAdapter extends RecyclerView.Adapter<InstaHelpAdapter.HelpViewHolder> {
    /**
     * The list is held as given, so the row count follows its current size.
     */
    public final ArrayList<HelpItem> items;

    @Override
    public HelpViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return new HelpViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_insta_help,viewGroup,false));
    }

    public InstaHelpAdapter(ArrayList<HelpItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(HelpViewHolder helpViewHolder, int i)
    {
        HelpItem item = items.get(i);

        // Glide is bound to the application context rather than to a screen, so the load is not
        // tied to that screen's lifecycle.
        com.bumptech.glide.Glide.with(MyApplication.getAppContext()).load(item.getImage()).into(helpViewHolder.thumbImage);
        helpViewHolder.titleText.setText(item.getTitle());

        helpViewHolder.detailsText.setText(item.getDetails());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class HelpViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbImage;
        public TextView titleText;
        public TextView detailsText;

        public HelpViewHolder(View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.ivHelp);
            titleText = itemView.findViewById(R.id.tvHelp);
            detailsText = itemView.findViewById(R.id.txthelpdetails);
        }
    }
}
