/*
 * Turns each section's counts into one row holding a title, a score line, a count line and a
 * three-slice pie. onBindViewHolder parses the correct and wrong counts from text through toInt
 * and derives unattempted from the question count. It then feeds all three to the chart, with
 * colours in the same order as the entries. The constructor keeps the caller's list itself, while
 * update_list stores a copy and redraws every row. The context is held only to resolve slice
 * colours.
 */
package com.telretix.app.mocktest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.telretix.app.R;
import com.telretix.app.mocktest.model.mock_result_analysis.MTRMockTestSection;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The graphical form of a result: one pie per section with its correct, wrong and unattempted
 * questions, under the section title and its score out of its marks.
 */
public class SectionPiechartAdapter extends RecyclerView.Adapter<SectionPiechartAdapter.PieHolder> {

    private Context context;
    private List<MTRMockTestSection> sectionList;

    public SectionPiechartAdapter(Context context, List<MTRMockTestSection> sectionList) {
        this.context = context;
        this.sectionList = sectionList;
    }

    public void update_list(List<MTRMockTestSection> sectionList) {
        // The copy means later edits to the passed list do not reach the adapter until update_list
        // is called again. A null argument throws from the ArrayList constructor.
        this.sectionList = new ArrayList<>(sectionList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PieHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_section_piechart, parent, false);
        return new PieHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PieHolder holder, int position) {
        MTRMockTestSection section = sectionList.get(position);
        int correct = toInt(section.getCorrectCount());
        int wrong = toInt(section.getWrongCount());
        // Unattempted is whatever remains of the question count, floored at zero. For example, 20
        // questions with 12 correct and 5 wrong gives 3, while 10 questions with 8 correct and 4
        // wrong gives 0 rather than -2.
        int unattempted = Math.max(section.getQuestion_count() - correct - wrong, 0);

        holder.titleText.setText(section.getSection() != null ? section.getSection().getTitle() : "");
        holder.scoreText.setText(String.format(Locale.ENGLISH, "Score: %s / %s", section.getScore(), section.getMarks()));
        // Locale.ENGLISH keeps %d printing Western digits whatever the device language is.
        holder.countText.setText(String.format(Locale.ENGLISH, "Correct: %d   Wrong: %d   Unattempted: %d", correct, wrong, unattempted));

        List<PieEntry> entries = new ArrayList<>();
        entries.add(new PieEntry(correct, "Correct"));
        entries.add(new PieEntry(wrong, "Wrong"));
        entries.add(new PieEntry(unattempted, "Unattempted"));
        // The empty label leaves the data set's legend name blank.
        PieDataSet dataSet = new PieDataSet(entries, "");
        // The three colours apply in order to the correct, wrong and unattempted entries, so
        // reordering either list pairs slices with the wrong colour.
        dataSet.setColors(context.getResources().getColor(R.color.green),
                context.getResources().getColor(R.color.color_resume_text),
                context.getResources().getColor(R.color.color_expired_text));
        holder.pieChart.setData(new PieData(dataSet));
        // Clears the chart's description text so no caption is drawn over the pie.
        holder.pieChart.getDescription().setText("");
        // Holders are recycled, so the chart is redrawn at once with this row's data instead of
        // showing the previous row's.
        holder.pieChart.invalidate();
    }

    /**
     * Null, blank or non-integer text such as "3.5" makes parseInt throw NumberFormatException,
     * and this method then returns 0. A malformed count therefore shrinks its slice instead of
     * failing the bind.
     */
    private int toInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty until update_list supplies one.
        return sectionList == null ? 0 : sectionList.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does not search the layout again.
     */
    static class PieHolder extends RecyclerView.ViewHolder {
        TextView titleText, scoreText, countText;
        PieChart pieChart;

        PieHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txt_section_title);
            scoreText = itemView.findViewById(R.id.txt_section_score);
            countText = itemView.findViewById(R.id.txt_section_counts);
            pieChart = itemView.findViewById(R.id.pieChart);
        }
    }
}
