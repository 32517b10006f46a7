/*
 * Adapts a single optional text row for a RecyclerView, inflating the layout given to the
 * constructor. onBindViewHolder casts the item view to TextView, so that layout's root must be a
 * TextView. show and hide switch the item count between one and zero.
 */
package com.jalrario.ultimatefanandroid.home.adapters;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HeaderAdapter extends RecyclerView.Adapter {

    /**
     * Starts at 0, so the row stays hidden until show is called.
     */
    private int size;
    private int layoutResId;
    private String text;
    /**
     * The new text only appears the next time the row is bound.
     */
    public void setText(String text){
        this.text = text;
    }
    public HeaderAdapter(@LayoutRes int layoutResId){
        this.layoutResId = layoutResId;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView)holder.itemView).setText(text);
    }

    @Override
    public int getItemCount() {
        return size;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
    /**
     * Only changes the count returned by getItemCount; the RecyclerView is not notified here.
     */
    public void hide(){
        size = 0;
    }
    public void show(){
        size = 1;
    }
}
