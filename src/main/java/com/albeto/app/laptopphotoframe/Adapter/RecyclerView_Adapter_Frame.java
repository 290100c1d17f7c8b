/*
 * Shows a list of Data_Model items in a RecyclerView as small square images. onCreateViewHolder
 * builds a padded image view for each holder, and onBindViewHolder sets its drawable from the
 * item's image value whenever a holder is bound to a position.
 */
package com.albeto.app.laptopphotoframe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.albeto.app.laptopphotoframe.Modle.Data_Model;

import java.util.ArrayList;

public class RecyclerView_Adapter_Frame extends RecyclerView.Adapter<RecyclerView_Adapter_Frame.ViewHolder> {

    Context context;
    ArrayList<Data_Model> arrayList;

    public RecyclerView_Adapter_Frame(Context context, ArrayList<Data_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        int size = (int) (72 * context.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // The padding on each edge is a twelfth of the side, 6dp of the 72dp, so at density 2 a
        // 144 px view draws its image in the inner 120 px.
        imageView.setPadding(size / 12, size / 12, size / 12, size / 12);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // getImage() is unboxed here to the int resource id that setImageResource takes.
        holder.imageView.setImageResource(arrayList.get(position).getImage());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
