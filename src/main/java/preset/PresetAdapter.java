/*
 * The base ArrayAdapter inflates or reuses each row, and getView only replaces the row's text with
 * the preset name.
 */
package preset;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/** The preset list's rows: each preset's name. */
public class PresetAdapter extends ArrayAdapter<Preset> {
    public PresetAdapter(Context context, List<Preset> presets) {
        super(context, android.R.layout.simple_list_item_1, presets);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the root of simple_list_item_1 is a TextView. Without setText the
        // row would show Preset.toString().
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        return row;
    }
}
