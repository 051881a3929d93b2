/*
 * Shows a list of drawable resources, one image per row, taken from the int array given at
 * construction. Taps are reported to the supplied listener along with the row's adapter position.
 * The array is held by reference, and its length sets the item count.
 */
package com.dorvivio.android.font.simprosys.fancyfonts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private Context context;
    private int[] resIds;
    private OnItemClickListener listener;

    public BackgroundAdapter(Context context, int[] resIds, OnItemClickListener listener) {
        this.context = context;
        this.resIds = resIds;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_background, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position indexes resIds directly, so the array must keep at least getItemCount entries
        // until the adapter is notified of a change.
        holder.image.setImageResource(resIds[position]);
    }

    @Override
    public int getItemCount() {
        return resIds.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgRowBackground);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than bind time, so it follows
                    // moves; RecyclerView returns NO_POSITION (-1) while a layout update is
                    // pending.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
