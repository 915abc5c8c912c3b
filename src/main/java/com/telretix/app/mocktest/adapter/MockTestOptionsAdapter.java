/*
 * Shows the answer choices of one mock test question and records the learner's pick in a shared
 * MockTestAnswer. Each bind fills a row with regional or default option text through
 * UtilMethod.handleWebText. It marks the row selected when the option id equals the stored
 * answer_id. A tap on a row or its radio button updates that answer_id, reports it to the
 * MockTestListener, then redraws every row so the highlight follows the stored id.
 */
package com.telretix.app.mocktest.adapter;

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
import com.telretix.app.listener.MockTestListener;
import com.telretix.app.mocktest.model.mock_test.MockTestAnswer;
import com.telretix.app.mocktest.model.mock_test.MockTestOption;
import com.telretix.app.mocktest.util.UtilMethod;

import java.util.List;

public class MockTestOptionsAdapter extends RecyclerView.Adapter<MockTestOptionsAdapter.OptionHolder> {
    private List<MockTestOption> mockTestOptionList;
    /**
     * Held by reference and changed in place on tap, so the caller that passed it in sees the new
     * answer_id directly.
     */
    private MockTestAnswer mockTestAnswer;
    private MockTestListener mockTestListener;
    private boolean showRegionalLanguage;

    public MockTestOptionsAdapter(boolean showRegionalLanguage, List<MockTestOption> mockTestOptionList, MockTestAnswer mockTestAnswer, MockTestListener mockTestListener) {
        this.mockTestOptionList = mockTestOptionList;
        this.mockTestAnswer = mockTestAnswer;
        this.mockTestListener = mockTestListener;
        this.showRegionalLanguage = showRegionalLanguage;
    }

    @NonNull
    @Override
    public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mock_test_item_option, parent, false);
        return new OptionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
        MockTestOption option = mockTestOptionList.get(position);

        // Selection comes only from the stored answer_id, never from the recycled view, so every
        // bind resets both the check and the background; a null answer_id matches no option.
        if (option.getId().equals(mockTestAnswer.getAnswer_id())) {
            holder.radioButton.setChecked(true);
            holder.rootItem.setBackgroundResource(R.drawable.option_selected);
        } else {
            holder.radioButton.setChecked(false);
            holder.rootItem.setBackgroundResource(android.R.color.transparent);
        }

        // Regional text is used only when the flag is on and the option has one; flag on with a
        // null regional string falls back to the default text.
        if (showRegionalLanguage && option.getOption_regional() != null) {
            UtilMethod.handleWebText(holder.webView, holder.optionText, option.getOption_regional());
        } else {
            UtilMethod.handleWebText(holder.webView, holder.optionText, option.getOption());
        }

        // Forwards radio button taps to the row, so both targets run the same handler below.
        holder.radioButton.setOnClickListener(v -> {
            holder.rootItem.performClick();
        });

        // Tapping the selected option clears the answer; tapping another one selects it
        holder.rootItem.setOnClickListener(view -> {
            if (mockTestAnswer.getAnswer_id() != null) {
                if (option.getId().equals(mockTestAnswer.getAnswer_id())) {
                    holder.radioButton.setChecked(false);
                    mockTestAnswer.setAnswer_id(null);
                    // The last argument is false when the answer was cleared and true when one was
                    // set; position is this row's, captured at bind time.
                    mockTestListener.onAnswered(position, false, false, false);
                } else {
                    holder.radioButton.setChecked(true);
                    mockTestAnswer.setAnswer_id(option.getId());
                    mockTestListener.onAnswered(position, false, false, true);
                }
            } else {
                holder.radioButton.setChecked(true);
                mockTestAnswer.setAnswer_id(option.getId());
                mockTestListener.onAnswered(position, false, false, true);
            }
            // A full refresh is needed because the previously checked row must also lose its check
            // and background, and only a rebind reads the new answer_id.
            notifyDataSetChanged();
        });

    }

    @Override
    public int getItemCount() {
        return mockTestOptionList.size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        WebView webView;
        LinearLayout rootItem;
        TextView optionText;

        OptionHolder(@NonNull View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.optionRadioButton);
            webView = itemView.findViewById(R.id.optionWebView);
            rootItem = itemView.findViewById(R.id.rootItem);
            optionText = itemView.findViewById(R.id.optionText);
        }
    }

}
