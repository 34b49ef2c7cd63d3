package com.welnovo.tvshowtracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.commons.AppData;
import com.welnovo.tvshowtracker.data.Show;

import java.util.ArrayList;

/**
 * The saved shows, each with a remove control that deletes the show from the database.
 */
public class SavedShowsListAdapter extends ArrayAdapter<Show> {

    public interface NoShowsRemainedListener {
        void noShowsRemained();
    }

    private int layoutResourceId;
    private NoShowsRemainedListener listener;

    public SavedShowsListAdapter(Context context, int layoutResourceId, ArrayList<Show> shows, NoShowsRemainedListener listener) {
        super(context, layoutResourceId, shows);
        this.layoutResourceId = layoutResourceId;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        final Show show = getItem(position);
        ((TextView) convertView.findViewById(R.id.showName)).setText(show.getName());
        convertView.findViewById(R.id.removeShow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.getInstance(getContext().getApplicationContext()).deleteShowFromDB(String.valueOf(show.getId()));
                remove(show);
                if (getCount() == 0) {
                    listener.noShowsRemained();
                }
            }
        });
        return convertView;
    }
}
