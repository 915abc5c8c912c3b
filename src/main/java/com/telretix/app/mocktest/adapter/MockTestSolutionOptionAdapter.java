/*
 * Shows the choices of a submitted mock test question in solution mode, marking the correct option
 * and the learner's own pick. Each bind styles a row from two facts: the option's isCorrect flag
 * and whether its id equals the answerId given at construction. The correct option gets a checked
 * green radio button, the corrected background and a "Correct Answer" label. A wrong option the
 * learner chose gets a checked radio, the answered background and "Your Answer". Every other row
 * stays unchecked, disabled and unlabelled, and this adapter sets no click handling.
 */
package com.telretix.app.mocktest.adapter;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.mocktest.model.mock_result_analysis.MTROption;
import com.telretix.app.mocktest.util.UtilMethod;

import java.util.List;

public class MockTestSolutionOptionAdapter extends RecyclerView.Adapter<MockTestSolutionOptionAdapter.OptionHolder> {

    private List<MTROption> mockTestOptionList;
    private boolean showRegionalLanguage;
    /**
     * Id of the option the learner picked; when null, no option id equals it, so no row shows
     * "Your Answer".
     */
    private String answerId;

    public MockTestSolutionOptionAdapter(boolean showRegionalLanguage, List<MTROption> mockTestOptionList, String answerId) {
        this.mockTestOptionList = mockTestOptionList;
        this.showRegionalLanguage = showRegionalLanguage;
        this.answerId = answerId;
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_mock_test_item_option_solution, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        MTROption option = mockTestOptionList.get(position);

        // The correct branch is tested first, so when the learner picked the correct option that
        // row shows only "Correct Answer", never "Your Answer".
        if (option.isCorrect()) {
            holder.radioButton.setChecked(true);
            holder.radioButton.setEnabled(true);

            // setButtonTintList exists only from API 21, so on older devices the radio button
            // keeps its default tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.radioButton.setButtonTintList(ColorStateList.valueOf(
                        holder.radioButton.getContext().getResources().getColor(R.color.green)));
            }

            holder.rootItem.setBackgroundResource(R.drawable.option_corrected);
            holder.optionInfoText.setVisibility(View.VISIBLE);
            holder.optionInfoText.setText("Correct Answer");
        } else {
            holder.radioButton.setChecked(false);
            // Wrong options start unchecked and disabled; the one the learner chose is checked and
            // enabled again just below.
            holder.radioButton.setEnabled(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.radioButton.setButtonTintList(ColorStateList.valueOf(
                        holder.radioButton.getContext().getResources().getColor(R.color.color_green)));
            }

            holder.rootItem.setBackgroundResource(android.R.color.transparent);
            if (option.getId().equals(answerId)) {
                holder.radioButton.setChecked(true);
                holder.radioButton.setEnabled(true);

                holder.rootItem.setBackgroundResource(R.drawable.option_answered);
                holder.optionInfoText.setVisibility(View.VISIBLE);
                holder.optionInfoText.setText("Your Answer");
            } else {
                holder.rootItem.setBackgroundResource(android.R.color.transparent);
                // Label visibility is set in every branch because a recycled row may still show a
                // label from an earlier position.
                holder.optionInfoText.setVisibility(View.GONE);
            }
        }

        // Regional text is shown only when asked for and present; otherwise the default option
        // text is rendered.
        if (showRegionalLanguage && option.getOption_regional() != null) {
            UtilMethod.handleWebText(holder.webView, holder.optionText, option.getOption_regional());
        } else {
            UtilMethod.handleWebText(holder.webView, holder.optionText, option.getOption());
        }
    }

    @Override
    public int getItemCount() {
        return mockTestOptionList.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;
        WebView webView;
        LinearLayout rootItem;
        TextView optionText, optionInfoText;

        OptionHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.optionRadioButton);
            webView = itemView.findViewById(R.id.optionWebView);
            rootItem = itemView.findViewById(R.id.rootItem);
            optionText = itemView.findViewById(R.id.optionText);
            optionInfoText = itemView.findViewById(R.id.optionInfoText);
        }
    }
}
