/*
 * Binds a schedule of episodes to rows that show the show name, the season and episode, the
 * episode name, the air time and the channel, and groups those rows under sticky headers.
 * getHeaderId maps each episode's weekday name to an id from 0 for Monday to 6 for Sunday, with 7
 * for an unknown day, so rows with the same id share one header. getHeaderView builds the header
 * text from the weekday plus the full month name and the day taken from the air date. Row and
 * header views are recycled through holders kept in their tags.
 */
package com.welnovo.tvshowtracker.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnovo.tvshowtracker.R;
import com.welnovo.tvshowtracker.service.response.AllEpisodesResponse;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ScheduleAdapter extends ArrayAdapter<AllEpisodesResponse> implements StickyListHeadersAdapter {
	/**
	 * Child views of a schedule row, looked up once per inflated row.
	 */
	class ViewHolder {
		public RelativeLayout rowTextContainer;
		
		public RelativeLayout dateContainer;
		public TextView tvHour;
		public TextView tvChannel;
		
		public TextView tvShowName;
		
		public RelativeLayout infoContainer;
		public TextView tvSeasonEpisode;
		public TextView tvEpisodeName;
	}

	private Context mContext;
	private int layoutResourceId;
	private ArrayList<AllEpisodesResponse> scheduleData;
	
	/**
	 * Built from the context in the constructor and used for the header views; the rows use the
	 * activity's inflater instead.
	 */
	private LayoutInflater inflater;
	
	/**
	 * Full month names in calendar order, with index 0 for January, so a month number n maps to
	 * months[n-1].
	 */
	private String[] months;
	
	public ScheduleAdapter(Context context, int layoutResourceId, ArrayList<AllEpisodesResponse> arrayList) {
		super(context, layoutResourceId, arrayList);
		this.inflater = LayoutInflater.from(context);
		this.scheduleData = arrayList;
		this.mContext = context;
        this.layoutResourceId = layoutResourceId;
        this.months = new String[] {
        		mContext.getResources().getString(R.string.january),
        		mContext.getResources().getString(R.string.february),
        		mContext.getResources().getString(R.string.march),
        		mContext.getResources().getString(R.string.april),
        		mContext.getResources().getString(R.string.may),
        		mContext.getResources().getString(R.string.june),
        		mContext.getResources().getString(R.string.july),
        		mContext.getResources().getString(R.string.august),
        		mContext.getResources().getString(R.string.september),
        		mContext.getResources().getString(R.string.october),
        		mContext.getResources().getString(R.string.november),
        		mContext.getResources().getString(R.string.december)
        };
	}

	@Override
	public int getCount() {
		if(scheduleData == null) {
			return 0;
		} else {
			return scheduleData.size();
		}
	}
	
	@Override
	public AllEpisodesResponse getItem(int position) {
		// Reads the list directly; a null list or a position outside it throws.
		return scheduleData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever the list changes.
		return position;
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
            
            holder.rowTextContainer = (RelativeLayout) row.findViewById(R.id.rowTextContainer);
            
            holder.dateContainer = (RelativeLayout) row.findViewById(R.id.dateContainer);
            holder.tvHour = (TextView) row.findViewById(R.id.tvHour);
            holder.tvChannel = (TextView) row.findViewById(R.id.tvChannel);
            
            holder.tvShowName = (TextView) row.findViewById(R.id.tvShowName);
            
            holder.infoContainer = (RelativeLayout) row.findViewById(R.id.infoContainer);
            holder.tvSeasonEpisode = (TextView) row.findViewById(R.id.tvSeasonEpisode);
            holder.tvEpisodeName = (TextView) row.findViewById(R.id.tvEpisodeName);
            
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        
        final AllEpisodesResponse episode = getItem(position);
        if(episode != null) {
	        String episodeName = episode.getName();
	        Integer season = episode.getSeason();
	        Integer number = episode.getNumber();
	        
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
	        
	        String airTime = episode.getAirtime();
	        String networkName = episode.getChannelName();

	        // Time and channel are shown only together; if either is missing, both are made
	        // INVISIBLE, which keeps their space so the row layout does not shift.
	        if(airTime != null && networkName != null) {
	        	holder.tvHour.setVisibility(View.VISIBLE);
	        	holder.tvChannel.setVisibility(View.VISIBLE);
	        	
	        	holder.tvHour.setText(airTime);
	        	holder.tvChannel.setText(networkName);
	        } else {
	        	holder.tvHour.setVisibility(View.INVISIBLE);
	        	holder.tvChannel.setVisibility(View.INVISIBLE);
	        	
	        	holder.tvHour.setText("     ");
	        	holder.tvChannel.setText(" ");
	        	
	        }
	        
	        // A missing show name removes its view with GONE, unlike time and channel, which keep
	        // their space.
	        String showName = episode.getShowName();
	        if(showName != null) {
	        	holder.tvShowName.setVisibility(View.VISIBLE);
	        	holder.tvShowName.setText(showName);
	        } else {
	        	holder.tvShowName.setVisibility(View.GONE);
	        }
        }
		
        return row;
        
	}
	
	/**
	 * Returns the second dash-separated part as a short month name, or null for a null date, a
	 * date without a dash, or a month that is not exactly "01" to "12".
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
	
	private String getMonthName(String monthNumber) {
		try {
			// Parses the number and shifts it to a zero-based index, so "03" gives 3 and
			// months[2]. A non-numeric value throws NumberFormatException, and "00" or "13" fall
			// outside the array; both exceptions are caught and give null.
			return months[Integer.parseInt(monthNumber)-1];
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Returns the third dash-separated part unchanged, so "07" stays "07"; a null date or fewer
	 * than three parts gives null.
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
	
	/**
	 * Remember that these have to be static, postion=1 should always return
	 * the same Id that is.
	 */
	@Override
	public long getHeaderId(int position) {
		// Ids follow the week from 0 for Monday to 6 for Sunday. A null list, a null episode, an
		// empty day, or a name matching none of the localized weekday strings keeps 7.
		long id = 7; // unknown day
		if(scheduleData != null) {
			AllEpisodesResponse episode = scheduleData.get(position);
			if(episode != null) {
				String airDay = episode.getDay();
				if(airDay != null && airDay.length() > 0) {
					try {
						// The comparison ignores case, so the day name may differ from the
						// localized weekday string in letter case only.
						if(airDay.equalsIgnoreCase(mContext.getResources().getString(R.string.monday))) {
							id = 0;
						} else if(airDay.equalsIgnoreCase(mContext.getResources().getString(R.string.tuesday))) {
							id = 1;
						} else if(airDay.equalsIgnoreCase(mContext.getResources().getString(R.string.wednesday))) {
							id = 2;
						} else if(airDay.equalsIgnoreCase(mContext.getResources().getString(R.string.thursday))) {
							id = 3;
						} else if(airDay.equalsIgnoreCase(mContext.getResources().getString(R.string.friday))) {
							id = 4;
						} else if(airDay.equalsIgnoreCase(mContext.getResources().getString(R.string.saturday))) {
							id = 5;
						} else if(airDay.equalsIgnoreCase(mContext.getResources().getString(R.string.sunday))) {
							id = 6;
						}
					} catch (Exception e) {
						
					}
				}
			}
		}
		
		return id;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        AllEpisodesResponse episode = getItem(position);
        
        // The air date supplies the month number and the day; if either is missing, or the month
        // falls outside 1 to 12, the header falls back to the weekday alone.
        String airDate = episode.getAirdate();
        String monthNumber = getMonthNumber(airDate);
        String day = getDay(airDate);

        String headerTextDate = null;
        if(monthNumber != null && day != null) {
	        String month = getMonthName(monthNumber);
	        if(month != null) {
	        	headerTextDate = month + " " + day;
	        }
        }
        
        
        String headerText = "";
        
        // For example, weekday "Monday" with month part "03" and day part "07" gives "Monday, "
        // followed by the march string, a space and "07".
        if(headerTextDate != null && headerTextDate.length() > 0) {
        	headerText = scheduleData.get(position).getDay() + ", " + headerTextDate;
        } else {
        	headerText = scheduleData.get(position).getDay();
        }

        holder.text.setText(headerText);
        
        return convertView;
	}
	
	/**
	 * Returns the second dash-separated part as written, such as "03", or null when the date is
	 * null or has no dash.
	 */
	private String getMonthNumber(String airDate) {
		try {
			String[] splitted = airDate.split("-");
			if (splitted != null && splitted.length >= 2) {
				String month = splitted[1];
				return month;
			}
		} catch (Exception e) {
		}
		return null;
	}
	
	
	
	/**
	 * Caches the header's single text view in the header view's tag.
	 */
	class HeaderViewHolder {
        TextView text;
    }
	
}
