/*
 * Binds one row per list item. Row 0 is drawn as a bold header with fixed labels, and every later
 * item is a section with its number, title, question count, marks and, when shown, its time. The
 * time column is shown or hidden on all rows alike, so the header and the sections line up. Each
 * bind sets the text style again, because a recycled row can move between header and section use.
 */
package com.telretix.app.mocktest.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRMockTestSection;

import java.util.List;
import java.util.Locale;

/**
 * The section table of the test instructions: one row per section with its title, number of
 * questions and marks, plus its own time when the test enforces sectional time. The first item
 * of the list is an empty section that stands for the header row.
 */
public class MTInstructionAdapter extends RecyclerView.Adapter<MTInstructionAdapter.SectionHolder> {

    /**
     * Item 0 is never read; only its presence matters, since it makes room for the header row.
     */
    private List<MTRMockTestSection> sectionList;
    private boolean enforceSectionalTime;

    public MTInstructionAdapter(List<MTRMockTestSection> sectionList, boolean enforceSectionalTime) {
        this.sectionList = sectionList;
        this.enforceSectionalTime = enforceSectionalTime;
    }

    @NonNull
    @Override
    public SectionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mt_instruction_section, parent, false);
        return new SectionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SectionHolder holder, int position) {
        // Set before the header branch, so the header and the section rows agree on the time
        // column.
        holder.durationText.setVisibility(enforceSectionalTime ? View.VISIBLE : View.GONE);
        if (position == 0) {
            holder.sectionText.setText("Section");
            holder.questionText.setText("Questions");
            holder.marksText.setText("Marks");
            holder.durationText.setText("Time (min)");
            // Bold here and normal for sections; without the reset, a header row recycled as a
            // section would stay bold.
            setStyle(holder, Typeface.BOLD);
            return;
        }
        MTRMockTestSection section = sectionList.get(position);
        // The number is the list position, so with the header at 0 the first section is numbered
        // 1.
        holder.sectionText.setText(String.format(Locale.ENGLISH, "%d. %s", position,
                section.getSection() != null ? section.getSection().getTitle() : ""));
        holder.questionText.setText(String.format(Locale.ENGLISH, "%d", section.getQuestion_count()));
        // A null mark or duration shows empty text, clearing whatever a recycled row held.
        holder.marksText.setText(section.getMarks() != null ? section.getMarks() : "");
        holder.durationText.setText(section.getDuration() != null ? section.getDuration() : "");
        setStyle(holder, Typeface.NORMAL);
    }

    private void setStyle(SectionHolder holder, int style) {
        holder.sectionText.setTypeface(null, style);
        holder.questionText.setTypeface(null, style);
        holder.marksText.setTypeface(null, style);
        holder.durationText.setTypeface(null, style);
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing; a list holding only the header item shows just the header
        // row.
        return sectionList == null ? 0 : sectionList.size();
    }

    static class SectionHolder extends RecyclerView.ViewHolder {
        TextView sectionText, questionText, marksText, durationText;

        SectionHolder(@NonNull View itemView) {
            super(itemView);
            sectionText = itemView.findViewById(R.id.txt_section_name);
            questionText = itemView.findViewById(R.id.txt_section_questions);
            marksText = itemView.findViewById(R.id.txt_section_marks);
            durationText = itemView.findViewById(R.id.txt_section_duration);
        }
    }
}
