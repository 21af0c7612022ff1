/*
 * ArrayAdapter that shows a list of strings in a given row layout, one row per entry, with an
 * arrow in each row shown or hidden for the whole list by the hasNext flag.
 */
package com.valbetia.odak.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valbetia.odak.R;

import java.util.ArrayList;

public class AlgorithmListAdapter extends ArrayAdapter<String> {

    ArrayList<String> list;
    int resource, hasNext;

    public AlgorithmListAdapter(@NonNull Context context, int resource, ArrayList<String> list, int hasNext) {
        // The list is not passed to super, so the count and row text come from the list field
        // through the overrides below.
        super(context, resource);
        this.list = list;
        this.hasNext = hasNext;
        this.resource = resource;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Reuses a recycled row when one is offered and inflates a new one only otherwise.
        if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(parent.getContext());
            convertView = vi.inflate(resource, parent, false);
        }

        TextView innerText = convertView.findViewById(R.id.algorithms_list_items_inner);
        View arrow = convertView.findViewById(R.id.next_arrow);

        // hasNext 0 hides the arrow, any other value shows it; it is set on every bind because a
        // recycled row keeps its previous visibility.
        arrow.setVisibility(hasNext == 0 ? View.GONE : View.VISIBLE);
        innerText.setText(list.get(position));

        return convertView;
    }
}
