/*
 * Binds a list of episodes to rows that show the season and episode numbers, the episode name, a
 * short month and day taken from the air date, and a watched checkbox. The checkbox appears only
 * for episodes whose dash-separated air date is today or earlier. Tapping it flips the episode's
 * watched flag. Checking an episode while any earlier row is still unwatched opens a dialog
 * offering to mark those rows too. After each change the whole list is written back through
 * AppData into every saved show with the matching id, and the listener is told that the watched
 * count changed.
 */
package com.welnovo.tvshowtracker.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.commons.AppData;
import com.welnovo.tvshowtracker.data.Show;
import com.welnovo.tvshowtracker.interfaces.NumberOfWatchedEpisodesChangedListener;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

import java.util.ArrayList;
import java.util.Calendar;

public class EpisodesListAdapter extends ArrayAdapter<AllEpisodesResponse> {
	/**
	 * Holds the row's child views, found once when the row is inflated and kept in the row's tag
	 * so recycled rows skip the lookups.
	 */
	static class ViewHolder {
		public CheckBox cbWatched;
		
		public RelativeLayout rowTextContainer;
		
		public RelativeLayout dateContainer;
		public TextView tvMonth;
		public TextView tvDay;
		
		public RelativeLayout infoContainer;
		public TextView tvSeasonEpisode;
		public TextView tvEpisodeName;
		
		public ImageView arrowRight;
		
	}

	private Context mContext;
	private int layoutResourceId;
	/**
	 * The same list handed to ArrayAdapter, so getItem(i) and episodes.get(i) return the same
	 * object, and the watched flags set by the click handlers are what updateDB saves.
	 */
	private ArrayList<AllEpisodesResponse> episodes;
	
	/**
	 * Told after every watched toggle; the click handlers call it without a null check, so it must
	 * be supplied.
	 */
	private NumberOfWatchedEpisodesChangedListener listener;
	
	public EpisodesListAdapter(Context context, int layoutResourceId, ArrayList<AllEpisodesResponse> arrayList, NumberOfWatchedEpisodesChangedListener listener) {
		super(context, layoutResourceId, arrayList);
		this.episodes = arrayList;
		this.mContext = context;
        this.layoutResourceId = layoutResourceId;
        this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view rather than an exception.
		if(episodes == null) {
			return 0;
		} else {
			return episodes.size();
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
        ViewHolder holder = null;
        
        if(row == null) {
            // The context must be an AppCompatActivity or this cast throws.
            LayoutInflater inflater = ((AppCompatActivity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ViewHolder();
            holder.cbWatched = (CheckBox) row.findViewById(R.id.cbWatched);
            
            holder.rowTextContainer = (RelativeLayout) row.findViewById(R.id.rowTextContainer);
            
            holder.dateContainer = (RelativeLayout) row.findViewById(R.id.dateContainer);
            holder.tvMonth = (TextView) row.findViewById(R.id.tvMonth);
            holder.tvDay = (TextView) row.findViewById(R.id.tvDay);
            
            holder.infoContainer = (RelativeLayout) row.findViewById(R.id.infoContainer);
            holder.tvSeasonEpisode = (TextView) row.findViewById(R.id.tvSeasonEpisode);
            holder.tvEpisodeName = (TextView) row.findViewById(R.id.tvEpisodeName);
            
            holder.arrowRight = (ImageView) row.findViewById(R.id.arrowRight);
            
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        
        final AllEpisodesResponse episode = getItem(position);
        // A final copy of holder, which is reassigned above, so the anonymous click listener can
        // reach this row's checkbox.
        final ViewHolder clickHolder = holder;
        if(episode != null) {
	        String episodeName = episode.getName();
	        Integer season = episode.getSeason();
	        Integer number = episode.getNumber();
	        String airDate = episode.getAirdate();
	        
	        Calendar todayCalendar = Calendar.getInstance();
	        
	        if(season != null && number != null) {
	        	holder.tvSeasonEpisode.setText("Season " + season + ", Episode " + number);
	        } else {
	        	holder.tvSeasonEpisode.setText("");
	        }
	        if(episodeName != null) {
	        	holder.tvEpisodeName.setText(episodeName);
	        } else {
	        	holder.tvEpisodeName.setText("");
	        }
	        
	        // getMonth maps only the exact two-digit months "01" to "12", so a single-digit month,
	        // a missing date or too few dash-separated parts ends in the TBA branch.
	        String month = getMonth(airDate);
	        String day = getDay(airDate);
	        if(month !=null && day != null) {
	        	holder.tvMonth.setVisibility(View.VISIBLE);
	        	holder.tvDay.setVisibility(View.VISIBLE);
	        	
	        	holder.tvMonth.setText(month);
	        	holder.tvDay.setText(day);
	        } else {
	        	holder.tvMonth.setVisibility(View.VISIBLE);
	        	holder.tvDay.setVisibility(View.GONE);
	        	
	        	holder.tvMonth.setText("TBA");
	        	holder.tvDay.setText(" ");
	        	
	        }

	        //the watched checkbox is only shown for episodes that have already aired
	        try {
				// A null air date throws here and a non-numeric part throws in parseInt; the catch
				// below shows the checkbox in both cases, while a date with fewer than three parts
				// hides it.
				String[] splitted = airDate.split("-");
				if (splitted != null && splitted.length >= 3) {
					int yearOfEpisode = Integer.parseInt(splitted[0]);
					int monthOfEpisode = Integer.parseInt(splitted[1]);
					int dayOfEpisode = Integer.parseInt(splitted[2]);
					
					// A copy of today, so an episode airing today keeps today's time of day and
					// counts as aired. Calendar months are zero-based, so "03" becomes 2.
					Calendar cal = (Calendar) todayCalendar.clone();
					cal.set(yearOfEpisode, monthOfEpisode-1, dayOfEpisode);
	
					// An air date equal to today compares equal and shows the checkbox, while one
					// day later compares greater and hides it; INVISIBLE keeps the space so the
					// rows stay aligned.
					if (todayCalendar.compareTo(cal) >= 0) {
						holder.cbWatched.setVisibility(View.VISIBLE);
					} else {
						holder.cbWatched.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.cbWatched.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				holder.cbWatched.setVisibility(View.VISIBLE);
			}
	        
	        // Set on every bind because a recycled row keeps the checked state of the episode it
	        // showed before.
	        if(episode.isWatched()) {
	        	holder.cbWatched.setChecked(true);
	        } else {
	        	holder.cbWatched.setChecked(false);
	        }
	        
	        // Replaced on every bind so that a recycled checkbox acts on the episode now at this
	        // position.
	        holder.cbWatched.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(episode.isWatched()) { // clicked on an already watched episode
						clickHolder.cbWatched.setChecked(false);
						episode.setIsWatched(false);
						
						updateDB(episode);
						listener.onNumberOfWatchedEpisodesChanged();
					} else {
						clickHolder.cbWatched.setChecked(true);
						episode.setIsWatched(true);
						
						boolean askToCheckPreviousEpisodes = false;
						// Any unwatched row before this position triggers the question, not just
						// the row directly above.
						for(int i=0; i<position; i++) {
							AllEpisodesResponse previousEpisode = episodes.get(i);
							if(!previousEpisode.isWatched()) {
								askToCheckPreviousEpisodes = true;
							}
						}
						
						if(askToCheckPreviousEpisodes == true) {
							new AlertDialog.Builder(mContext)
					        .setMessage(mContext.getResources().getString(R.string.mark_all_as_seen))
					        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which)  
					            {
									// Yes marks every earlier row watched in memory; updateDB then
									// saves the whole list, so these flags are stored together
									// with the tapped episode.
									for(int i=0; i<position; i++) {
										AllEpisodesResponse previousEpisode = episodes.get(i);
										previousEpisode.setIsWatched(true);
									}
									
									updateDB(episode);
									
									// Redraws the visible rows so the newly checked earlier boxes
									// appear.
									notifyDataSetChanged();
									listener.onNumberOfWatchedEpisodesChanged();
					            }   
					        })
					        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) {
					            	// No keeps the earlier rows as they are and saves the list
					            	// with only the tapped episode changed.
					            	updateDB(episode);
					            	listener.onNumberOfWatchedEpisodesChanged();
					            }
					         })
					         .setIcon(android.R.drawable.ic_dialog_alert)
					         .show();

						} else {
							updateDB(episode);
							listener.onNumberOfWatchedEpisodesChanged();
						}
					}
				}
			});
        }
		
        return row;
        
	}
	
	/**
	 * Finds saved shows whose id, turned into a string, matches the episode's show id ignoring
	 * case. It replaces each match's episode list with this adapter's whole list and hands that
	 * show to AppData to save. With no saved shows, or no match, nothing is written.
	 */
	private void updateDB(AllEpisodesResponse episode) {
		ArrayList<Show> savedShows = AppData.getInstance(mContext.getApplicationContext()).getSavedShows();
		if(savedShows != null) {
			for(int i=0; i<savedShows.size(); i++) {
				Show s = savedShows.get(i);
				String showId = String.valueOf(s.getId());
				String episodeShowId = episode.getShowId();
				if(showId!=null && episodeShowId!=null && showId.equalsIgnoreCase(episodeShowId)) {
					s.setAllEpisodes(episodes);
					AppData.getInstance(mContext.getApplicationContext()).addToSavedShowsAndSaveToDB(s);
				}
			}
		}
	}
		
	
	/**
	 * Returns the first dash-separated part, or null for a null date or one without a dash.
	 */
	private String getYear(String airDate) {
		try {
			String[] splitted = airDate.split("-");
			if (splitted != null && splitted.length >= 2) {
				String year = splitted[0];
				return year;
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Takes the second dash-separated part and turns it into a short month name; a null date
	 * throws inside the try and gives null, as does a date without a dash.
	 */
	private String getMonth(String airDate) {
		try {
			String[] splitted = airDate.split("-");
			if (splitted != null && splitted.length >= 2) {
				String month = splitted[1];
				return getShortMonthName(month);
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * Matches only the exact strings "01" to "12", so "3" or " 03" give null.
	 */
	private String getShortMonthName(String monthDate) {
		if (monthDate != null) {
			if (monthDate.equalsIgnoreCase("01"))
				return mContext.getResources().getString(R.string.jan);
			else if (monthDate.equalsIgnoreCase("02"))
				return mContext.getResources().getString(R.string.feb);
			else if (monthDate.equalsIgnoreCase("03"))
				return mContext.getResources().getString(R.string.mar);
			else if (monthDate.equalsIgnoreCase("04"))
				return mContext.getResources().getString(R.string.apr);
			else if (monthDate.equalsIgnoreCase("05"))
				return mContext.getResources().getString(R.string.may);
			else if (monthDate.equalsIgnoreCase("06"))
				return mContext.getResources().getString(R.string.jun);
			else if (monthDate.equalsIgnoreCase("07"))
				return mContext.getResources().getString(R.string.jul);
			else if (monthDate.equalsIgnoreCase("08"))
				return mContext.getResources().getString(R.string.aug);
			else if (monthDate.equalsIgnoreCase("09"))
				return mContext.getResources().getString(R.string.sep);
			else if (monthDate.equalsIgnoreCase("10"))
				return mContext.getResources().getString(R.string.oct);
			else if (monthDate.equalsIgnoreCase("11"))
				return mContext.getResources().getString(R.string.nov);
			else if (monthDate.equalsIgnoreCase("12"))
				return mContext.getResources().getString(R.string.dec);
		}
		return null;
	}
	
	/**
	 * Returns the third dash-separated part unchanged, for example "07" from "2015-03-07". Fewer
	 * than three parts, or no date, give null.
	 */
	private String getDay(String airDate) {
		if(airDate == null) {
			return null;
		}
		String[] splitted = airDate.split("-");
		if(splitted.length >= 3) {
			String dayOfTheMonth = splitted[2];
			return dayOfTheMonth;
		} 
		return null;
	}
	

}
