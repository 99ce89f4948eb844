/*
 * Shows each InAppModel as one line of text in a list, reusing the platform's single-line row
 * layout.
 */
package com.android.tones;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.tones.models.InAppModel;

import java.util.ArrayList;

/**
 * The adapter of listViewApps: one row per app, showing its name.
 */
public class InAppListAdapter extends ArrayAdapter<InAppModel> {

    public InAppListAdapter(Context context, ArrayList<InAppModel> inAppModels) {
        super(context, android.R.layout.simple_list_item_1, inAppModels);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or recycles simple_list_item_1, whose root is a TextView, and
        // fills it from toString(). The text is then replaced by the model's name.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        return row;
    }
}
