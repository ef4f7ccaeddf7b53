/*
 * Shows help entries in a RecyclerView, each with a picture, a title and a details text. Every row
 * is inflated from one layout. Binding loads the picture with Glide and sets both texts.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.synelia.mxvideohdplayer.MyApplication;
import com.veltalio.xvideosave.R;

import help.HelpItem;

import java.util.ArrayList;

public class HelpAdapter  extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> {

    /**
     * Held by reference, so changes made to this list appear only after the caller notifies the
     * adapter.
     */
    public ArrayList<HelpItem> items;

    public HelpAdapter(ArrayList<HelpItem> items) {
        this.items = items;
    }

    @Override
    public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_instagram_help, parent, false);
        return new HelpViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HelpViewHolder holder, final int position)
    {
        HelpItem item = items.get(position);
        // Glide is tied to the application context, so these loads are not cancelled with any
        // screen's lifecycle.
        Glide.with(MyApplication.getContext()).load(item.getImage()).into(holder.thumbnail);
        holder.title.setText(item.getTitle());
        holder.details.setText(item.getDetails());
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter. The three views are looked
     * up once here, not on every bind.
     */
    public class HelpViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title,details;

        public HelpViewHolder(View view)
        {
            super(view);
            thumbnail = view.findViewById(R.id.ivHelp);
            title = view.findViewById(R.id.tvHelp);
            details = view.findViewById(R.id.txthelpdetails);
        }
    }

}
