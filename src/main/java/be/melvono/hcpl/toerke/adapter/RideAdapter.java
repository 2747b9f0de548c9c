/*
 * Shows a list of rides as cards in a RecyclerView and reports taps through a callback. setItems
 * replaces the whole list and redraws every row. The adapter inflates one card per view holder and
 * binds a ride into it by position. Each holder stores its bound ride as the card's view tag, so a
 * click reads the ride from the tag instead of looking up a position.
 */
package be.melvono.hcpl.toerke.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.melvono.hcpl.toerke.R;
import be.melvono.hcpl.toerke.model.Ride;
import be.melvono.hcpl.toerke.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RideAdapter extends RecyclerView.Adapter<RideAdapter.RideViewHolder> {


    /**
     * Starts empty rather than null. setItems may later replace it with null, which getItemCount
     * reports as zero rows.
     */
    private List<Ride> items = new ArrayList<>();
    /**
     * Receives the ride of every tapped card. It is called without a null check, so it must not be
     * null.
     */
    private final OnItemSelectedCallback callback;

    public RideAdapter(OnItemSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public RideViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent supplies the layout params, but the card is not attached because RecyclerView
        // attaches rows itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_ride, viewGroup, false);
        return new RideViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RideViewHolder viewHolder, int position) {
        Ride ride = items.get(position);
        viewHolder.setItem(ride);
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws all rows because no finer change is
     * known.
     */
    public void setItems(List<Ride> items){
        this.items = items;
        notifyDataSetChanged();
    }


    public interface OnItemSelectedCallback{
        public void onClick(Ride ride);
    }

    class RideViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardView;
        TextView title;
        TextView description;
        TextView date;
        TextView location;
        ImageView image;


        RideViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            cardView = itemView.findViewById(R.id.cardview);
            title = itemView.findViewById(R.id.title);
            description = itemView.findViewById(R.id.description);
            date = itemView.findViewById(R.id.date);
            location = itemView.findViewById(R.id.location);
            image = itemView.findViewById(R.id.image);
        }

        @Override
        public void onClick(View v) {
            // setItem set this tag, so it is the ride currently shown on the clicked card, even
            // after the holder is recycled.
            callback.onClick((Ride) v.getTag());
        }


        public void setItem(Ride ride){
            itemView.setTag(ride);
            title.setText(ride.title);
            description.setText(ride.description);
            location.setText(ride.location);
            // Date text is date then time with a space between, and is cleared when the ride has no
            // date, so a recycled card does not keep another ride's date.
            if(ride.date!=null) {
                date.setText(DateUtil.DATE_FORMAT.format(ride.date) + " " + DateUtil.TIME_FORMAT.format(ride.date));
            } else {
                date.setText(null);
            }
            image.setImageResource(R.mipmap.ic_launcher);
        }

    }
}
