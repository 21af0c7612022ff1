/*
 * Backs an expandable list whose groups are CategoryItems from the given list and whose children
 * are looked up by group title in a map supplied later through setSubcategory. Until that map is
 * set, or for a title with no entry, a group reports zero children, so it expands to nothing.
 * Group and child ids are their positions and are marked unstable.
 */
package com.valbetia.odak.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valbetia.odak.R;
import com.valbetia.odak.classes.CategoryItem;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomExpandableListAdapter extends BaseExpandableListAdapter {

    Context context;
    ArrayList<CategoryItem> categoryItemList;

    public CustomExpandableListAdapter(Context _context, ArrayList<CategoryItem> _categoryItemList) {
        context = _context;
        categoryItemList = _categoryItemList;
    }

    @Override
    public int getGroupCount() {
        return categoryItemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null map or a title with no entry both give 0 children; otherwise the count is the
        // size of that title's list.
        if (listDataChild != null)
            return listDataChild.get(categoryItemList.get(groupPosition).title) != null ? listDataChild.get(categoryItemList.get(groupPosition).title).size() : 0;
        else
            return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return categoryItemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the title's entry without a null check; the list only asks for child positions
        // below getChildrenCount, which is 0 when the entry is absent.
        return listDataChild.get(categoryItemList.get(groupPosition).title).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        // Header text comes from getTitle(), while the child lookup uses the title field.
        String headerTitle = ((CategoryItem) getGroup(groupPosition)).getTitle();

        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.item_expandable_headers, null);
        }

        TextView title = view.findViewById(R.id.lblListHeader);
        // Applied on every bind, so recycled header views always show bold text.
        title.setTypeface(null, Typeface.BOLD);
        title.setText(headerTitle);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        String inner = ((CategoryItem) getChild(groupPosition, childPosition)).getTitle();

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_expandable_inners, null);
        }

        TextView innerTitle = view.findViewById(R.id.lblListItem);
        innerTitle.setText(inner);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Held by reference, so entries the caller adds to the same map are seen on the next redraw.
     */
    private HashMap<String, ArrayList<CategoryItem>> listDataChild;

    public void setSubcategory(HashMap<String, ArrayList<CategoryItem>> listDataChild) {
        this.listDataChild = listDataChild;
        notifyDataSetChanged();
    }
}
