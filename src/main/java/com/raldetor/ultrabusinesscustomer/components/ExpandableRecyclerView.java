package com.raldetor.ultrabusinesscustomer.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * A RecyclerView adapter of groups that a tap opens and closes, each showing its children below
 * it, and the plain text row used as a group header.
 */
public class ExpandableRecyclerView {

    /**
     * Flattens the groups, and the children of the open ones, into the RecyclerView's rows.
     * Subclasses give the counts and items, and create and bind the two kinds of rows.
     */
    public abstract static class Adapter<CVH extends RecyclerView.ViewHolder, GVH extends SimpleGroupViewHolder, G, C>
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_GROUP = Integer.MIN_VALUE;

        private final Set<Integer> expandedGroups = new HashSet<>();

        public abstract int getGroupItemCount();

        public abstract int getChildItemCount(int group);

        public abstract G getGroupItem(int group);

        public abstract Object getChildItem(int group, int child);

        public abstract int getChildItemViewType(int group, int child);

        protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

        protected abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

        /** Opens or closes the group when its header is tapped. */
        public void onBindGroupViewHolder(GVH holder, final int group) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!expandedGroups.remove(group)) {
                        expandedGroups.add(group);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        public void onBindChildViewHolder(CVH holder, int group, int child) {
        }

        @Override
        public int getItemCount() {
            int count = getGroupItemCount();
            for (int group : expandedGroups) {
                count += getChildItemCount(group);
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            int[] place = place(position);
            return place[1] < 0 ? TYPE_GROUP : getChildItemViewType(place[0], place[1]);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int[] place = place(position);
            if (place[1] < 0) {
                onBindGroupViewHolder((GVH) holder, place[0]);
            } else {
                onBindChildViewHolder((CVH) holder, place[0], place[1]);
            }
        }

        /** The group and child index of a row; the child is -1 for a group header. */
        private int[] place(int position) {
            for (int group = 0; group < getGroupItemCount(); group++) {
                if (position == 0) {
                    return new int[]{group, -1};
                }
                position--;
                if (expandedGroups.contains(group)) {
                    if (position < getChildItemCount(group)) {
                        return new int[]{group, position};
                    }
                    position -= getChildItemCount(group);
                }
            }
            throw new IndexOutOfBoundsException("no row " + position);
        }
    }

    /** A group header row of one line of text. */
    public static class SimpleGroupViewHolder extends RecyclerView.ViewHolder {

        public SimpleGroupViewHolder(Context context) {
            super(new TextView(context));
        }

        public void setText(String text) {
            ((TextView) itemView).setText(text);
        }
    }
}
