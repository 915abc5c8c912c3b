/*
 * Binds result sections to plain one-line rows and passes taps back to the listener given at
 * construction. onCreateViewHolder inflates the platform's simple list item, and onBindViewHolder
 * writes the section title into it and attaches a click handler. getItemCount sizes the list. The
 * list is kept by reference, so the adapter reads whatever the caller's list holds when a row is
 * bound or tapped.
 */
package com.telretix.app.mocktest.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.mocktest.model.mock_result_analysis.MTRMockTestSection;

import java.util.List;

/**
 * Lists the sections of a result by title. A tap reports the section and its position through
 * section_changed, which the result screen implements to show that section's figures.
 */
public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionHolder> {

    /**
     * Tap callback: pos is the row's adapter position at tap time, and sectionModel is the list
     * element at that position.
     */
    public interface section_changed {
        void onSectionChange(int pos, MTRMockTestSection sectionModel);
    }

    private List<MTRMockTestSection> sectionList;
    private section_changed listener;

    public SectionAdapter(List<MTRMockTestSection> sectionList, section_changed listener) {
        this.sectionList = sectionList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new SectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        MTRMockTestSection section = sectionList.get(position);
        // A section whose inner section object is null shows an empty title instead of throwing on
        // the title lookup.
        holder.titleText.setText(section.getSection() != null ? section.getSection().getTitle() : "");
        holder.itemView.setOnClickListener(view -> {
            // The position is read when the tap happens, not captured at bind time, so a row that
            // has moved reports its current element. NO_POSITION, for a row being removed or not
            // yet laid out, drops the tap.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) listener.onSectionChange(pos, sectionList.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before data exists.
        return sectionList == null ? 0 : sectionList.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        SectionHolder(@NonNull View itemView) {
            super(itemView);
            // text1 is the single text view inside simple_list_item_1.
            titleText = itemView.findViewById(android.R.id.text1);
        }
    }
}
