/*
 * Vertical adapter of home sections; each row holds a title, a "View all" link and its own
 * horizontal list. setSections replaces all sections, and each bind builds a new
 * HomeSectionItemAdapter for that section's type and items. Taps on an item and on "View all" both
 * go to the one HomeSectionListener, with the section they belong to, so the listener decides what
 * opens.
 */
package com.telretix.app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.home.Model.HomeSection;
import com.telretix.app.home.Model.HomeSectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's sections: a title with "View all" and a horizontal row of the section's items.
 */
public class HomeSectionAdapter extends RecyclerView.Adapter<HomeSectionAdapter.SectionViewHolder> {

    public interface HomeSectionListener {
        void onSectionItemClick(HomeSection section, HomeSectionItem item);

        void onViewAllClick(HomeSection section);
    }

    private final Context mContext;
    private final List<HomeSection> mSections = new ArrayList<>();
    private final HomeSectionListener mListener;

    /**
     * The listener is used without null checks, so it must not be null.
     */
    public HomeSectionAdapter(Context context, HomeSectionListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    /**
     * sections must not be null, because ArrayList.addAll throws on null. The old list is dropped
     * first, so this is a full replacement.
     */
    public void setSections(List<HomeSection> sections) {
        mSections.clear();
        mSections.addAll(sections);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SectionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_home_section, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        HomeSection section = mSections.get(position);
        holder.txtTitle.setText(section.getTitle());
        // Set on every bind because the holder may be reused for a different section.
        holder.txtViewAll.setOnClickListener(v -> mListener.onViewAllClick(section));
        // A null item list becomes an empty one, so the inner adapter always gets a list it can
        // size.
        List<HomeSectionItem> items = section.getData() == null ? new ArrayList<>() : section.getData();
        // A fresh inner adapter is built on every bind. The item lambda captures this section, so
        // an item tap reports which section it came from.
        holder.rvItems.setAdapter(new HomeSectionItemAdapter(mContext, section.getType(), items,
                item -> mListener.onSectionItemClick(section, item)));
    }

    @Override
    public int getItemCount() {
        return mSections.size();
    }

    static class SectionViewHolder extends RecyclerView.ViewHolder {
        final TextView txtTitle;
        final TextView txtViewAll;
        final RecyclerView rvItems;

        SectionViewHolder(View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txt_section_title);
            txtViewAll = itemView.findViewById(R.id.txt_view_all);
            rvItems = itemView.findViewById(R.id.rv_section_items);
            // Set once per holder; each bind then swaps only the adapter.
            rvItems.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
