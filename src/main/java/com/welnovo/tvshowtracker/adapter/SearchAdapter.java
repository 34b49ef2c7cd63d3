package com.welnovo.tvshowtracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.data.Show;
import com.welnovo.tvshowtracker.service.response.SearchShowResponse;

import java.util.ArrayList;

/**
 * Suggestion rows of the search box, one show name each. The server has already matched the
 * query, so the filter keeps every result.
 */
public class SearchAdapter extends ArrayAdapter<SearchShowResponse> {

    private int layoutResourceId;
    private ArrayList<SearchShowResponse> results;

    public SearchAdapter(Context context, int layoutResourceId, ArrayList<SearchShowResponse> results) {
        super(context, layoutResourceId, results);
        this.layoutResourceId = layoutResourceId;
        this.results = results;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        Show show = getItem(position).getShow();
        TextView showName = (TextView) convertView.findViewById(R.id.showName);
        showName.setText(show != null && show.getName() != null ? show.getName() : "");
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                filterResults.values = results;
                filterResults.count = results.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                notifyDataSetChanged();
            }
        };
    }
}
