package com.gardaren.stepcounter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardaren.stepcounter.model.StepRecord;
import com.gardaren.stepcounter.util.AppUtils;
import com.hitekteam.stepcounter.R;

import java.util.ArrayList;

/**
 * Backs a list of StepRecord rows; the list passed in is held, not copied, so changes to it show
 * only after the adapter is notified.
 */
public class AchievementAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<StepRecord> records;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always builds an AchievementHolder, and this adapter
        // has one view type.
        bindHolder((AchievementHolder) holder, position);
    }


    /**
     * Adapter constructor
     */
    public AchievementAdapter(ArrayList<StepRecord> records, Context context){
        this.records = records;
        this.context = context;
    }


    /**
     * Custom ViewHolder instance to hold views to re-use
     */
    public class AchievementHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView dateText,stepsText, caloriesText, timeText,distanceText;

        public AchievementHolder(View view) {
            super(view);
            // The view ids must exist in item_list_archievement, or these fields stay null and
            // binding throws.
            icon = (ImageView) view.findViewById(R.id.imgCompleteItemListArchievement);
            stepsText = (TextView) view.findViewById(R.id.tvStepItemArchievement);
            dateText = (TextView) view.findViewById(R.id.tvDateItemListArchievement);
            caloriesText = (TextView) view.findViewById(R.id.tvCaloItemListArchievement);
            timeText = (TextView) view.findViewById(R.id.tvTimeItemListArchievement);
            distanceText = (TextView) view.findViewById(R.id.tvKmItemListArchievement);
        }
    }

    /**
     * Inflates an item view and wraps it in a new AchievementHolder.
     *
     * @param parent ViewGroup container for the item
     * @param viewType type of view to be inflated
     * @return viewHolder to be inflated
     */
    public AchievementHolder createHolder(ViewGroup parent, int viewType) {

        // Create a new View
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_archievement, parent, false);
        return new AchievementHolder(itemView);
    }

    /**
     * Fills the holder's views with the record at the given position.
     *
     * @param holder The ViewHolder which should be updated to represent the contents of the
     *               item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    public void bindHolder(AchievementHolder holder, int position) {

        // Read outside the try, so a position past the end of the list throws rather than being
        // logged.
        StepRecord item = records.get(position);
        try {

            // Load completion icon
            if (item.getGoalReached()==0)
                holder.icon.setImageResource(R.drawable.ic_fire_3);
            else if (item.getGoalReached()==1)
                holder.icon.setImageResource(R.drawable.ic_fire_4);

            holder.dateText.setText(item.getDate());
            // Concatenating with "" turns the number into text; passing an int to setText would be
            // read as a string resource id.
            holder.stepsText.setText("" + item.getSteps());
            holder.caloriesText.setText("" + item.getCalories());
            // Treats the stored time as minutes: 30 becomes 30*60*1000 = 1,800,000 ms. This is int
            // arithmetic, so very large values overflow.
            holder.timeText.setText(AppUtils.formatDuration(item.getActiveMinutes()*60*1000));
            holder.distanceText.setText("" + item.getDistance());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }




}
