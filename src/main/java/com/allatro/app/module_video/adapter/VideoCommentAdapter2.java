/*
 * Declares a RecyclerView adapter over CommentViewHolder whose item count is always zero. A list
 * using it therefore shows no rows, and RecyclerView does not call its create or bind methods.
 */
package com.allatro.app.module_video.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class VideoCommentAdapter2 extends RecyclerView.Adapter<VideoCommentAdapter2.CommentViewHolder> {
    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return null;
    }

    /**
     * Delegates to the base implementation, which forwards to the two-argument onBindViewHolder
     * and ignores payloads.
     */
    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }



    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    /**
     * Holds only the item view and caches no child views.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
