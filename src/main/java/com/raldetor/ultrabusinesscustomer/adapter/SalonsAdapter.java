/*
 * Displays a list of salons in a RecyclerView, one swipeable row per salon showing its name,
 * address and location. Each row hides update and delete buttons behind a swipe. Tapping either
 * button, or the row's main content, passes the salon at that row's position to the
 * SalonActionListener and then closes the swipe. The adapter keeps the caller's list reference, so
 * changes the caller makes to that list appear once it notifies the adapter.
 */
package com.raldetor.ultrabusinesscustomer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.raldetor.ultrabusinesscustomer.R;
import com.raldetor.ultrabusinesscustomer.listener.SalonActionListener;
import com.raldetor.ultrabusinesscustomer.model.Salon;

import java.util.List;

public class SalonsAdapter extends RecyclerView.Adapter {

    /**
     * This is the same list object the caller passed in. It is read on every bind and again on
     * each click.
     */
    private List<Salon> arrSalons;
    private Context mContext;
    private SalonActionListener salonActionListener;


    public SalonsAdapter(List<Salon> arrSalons, Context mContext, SalonActionListener salonActionListener){
        this.arrSalons = arrSalons;
        this.mContext = mContext;
        this.salonActionListener = salonActionListener;
    }

    /**
     * Finds the row's child views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class SalonsViewHolder extends RecyclerView.ViewHolder{

        private TextView textViewName,textViewAddress,textViewLocation;
        private Button buttonUpdate,buttonDelete;
        private SwipeLayout swipeLayout;
        private View contentMain;

        public SalonsViewHolder(View itemView) {
            super(itemView);

            textViewName = itemView.findViewById(R.id.textViewName);
            textViewAddress = itemView.findViewById(R.id.textViewAddress);
            textViewLocation = itemView.findViewById(R.id.textViewLocation);
            buttonUpdate = itemView.findViewById(R.id.buttonUpdate);
            buttonDelete = itemView.findViewById(R.id.buttonDelete);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            contentMain = itemView.findViewById(R.id.contentMain);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, int i) {
        // There is only one row layout, so the view type argument is ignored. attachToRoot is
        // false because RecyclerView adds the row to its parent itself.
        return new SalonsViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.each_swipe_salons_list_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates SalonsViewHolder.
        final SalonsViewHolder hvHolder = (SalonsViewHolder) viewHolder;

        Salon salon = arrSalons.get(position);

        hvHolder.textViewName.setText(salon.getSalonName());
        hvHolder.textViewAddress.setText(salon.getAddress());
        hvHolder.textViewLocation.setText(salon.getLocation());

        // Setting new listeners replaces those left on a recycled row, so each click acts on the
        // salon bound here.
        hvHolder.buttonUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The salon is fetched again at click time, using the position captured when the
                // row was bound.
                Salon selectedSalon = arrSalons.get(position);
                salonActionListener.onSalonUpdate(selectedSalon);
                // Closes the swipe so the row returns to its resting state once the listener has
                // been told.
                hvHolder.swipeLayout.close(true);
            }
        });

        hvHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Salon selectedSalon = arrSalons.get(position);
                salonActionListener.onSalonDelete(selectedSalon);
                hvHolder.swipeLayout.close(true);
            }
        });

        hvHolder.contentMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Salon selectedSalon = arrSalons.get(position);
                salonActionListener.onSalonSelect(selectedSalon);
                hvHolder.swipeLayout.close(true);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Rows are counted straight from the shared list, so its current size decides how many
        // rows exist.
        return arrSalons.size();
    }
}
