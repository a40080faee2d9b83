/*
 * Binds MapItem entries to card views in a RecyclerView, showing each map's cover image, title and
 * description, plus a reward icon for premium maps. The framework's onCreateViewHolder and
 * onBindViewHolder hand off to createMapViewHolder and bindMap, which work with the concrete
 * MapViewHolder. Taps and long presses on a card go to one listener held in a static field, so the
 * latest setListener call from any instance serves every holder, and it must be made before the
 * first tap.
 */
package net.zenvinex.hellozombie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.zenvinex.hellozombie.R;
import net.zenvinex.hellozombie.model.MapItem;

public class MapAdapter extends RecyclerView.Adapter {

    private List<MapItem> maps;
    private Context context;
    /**
     * Static so that the static nested holder class can reach it, which makes it shared by all
     * instances of this adapter.
     */
    private static OnMapClickListener listener;

    public MapAdapter(List<MapItem> maps, Context context){
        this.maps = maps;
        this.context = context;
    }

    public void setListener(OnMapClickListener listener){
        MapAdapter.listener = listener;
    }

    public MapViewHolder createMapViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_layout, parent, false);
        MapViewHolder holder = new MapViewHolder(view);
        return holder;
    }

    /**
     * Trace: position 2 reads maps.get(2) and fills that holder's views; the reward icon is only
     * ever switched on here, so for a free map the layout's own default decides it.
     */
    public void bindMap(MapViewHolder holder, int position) {

        MapItem map = maps.get(position);

        // Keeps this holder out of the recycled pool, so a card whose reward icon was shown is not
        // reused for another map.
        holder.setIsRecyclable(false);

        Picasso.with(context).load(map.getImage())
                    .into(holder.coverView);

        holder.titleView.setText(map.getName());

        holder.descriptionView.setText(map.getDescription());

        // Only "y" or "Y" marks a premium map; a map without the flag is free.
        if("y".equalsIgnoreCase(map.getIsPremium())){
            holder.rewardView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any maps are available.
        return maps == null ? 0 : maps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only MapViewHolder objects.
        final MapViewHolder mapHolder = (MapViewHolder) holder;
        bindMap(mapHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMapViewHolder(parent, viewType);
    }

    public static class MapViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView titleView;
        TextView descriptionView;
        ImageView coverView, rewardView;

        /**
         * The holder registers itself for both clicks and long presses on the whole card view.
         */
        MapViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            titleView = (TextView) view.findViewById(R.id.textViewMapTitle);
            descriptionView = (TextView) view.findViewById(R.id.textViewMapDescription);
            coverView = (ImageView)view.findViewById(R.id.imageViewCover);
            rewardView = (ImageView)view.findViewById(R.id.imageViewReward);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the holder's position in the adapter at the moment of the
            // tap.
            listener.onMapClick(getAdapterPosition(), v);
        }

        @Override
        public boolean onLongClick(View v) {
            listener.onMapLongClick(getAdapterPosition(), v);
            // Returning false leaves the long press unconsumed, so Android can still deliver a
            // click when the finger lifts.
            return false;
        }
    }

    public interface OnMapClickListener {
        void onMapClick(int position, View v);
        void onMapLongClick(int position, View v);
    }
}
