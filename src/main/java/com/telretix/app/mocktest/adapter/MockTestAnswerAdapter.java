/*
 * Binds each option of a question into a row with a radio button, a web view and a text view, and
 * hands the option's text to UtilMethod.handleWebText together with both views. The list is set
 * once in the constructor and never changed here. Every bind sets the radio button and background
 * again, so a recycled row never carries state from another position.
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
import com.telretix.app.mocktest.model.mock_test.MockTestOption;
import com.telretix.app.mocktest.util.UtilMethod;

import java.util.List;

/**
 * Read-only options of a bookmarked question. Nothing can be picked: the radio buttons stay
 * unchecked and disabled, and rows get no click listeners.
 */
public class MockTestAnswerAdapter extends RecyclerView.Adapter<MockTestAnswerAdapter.OptionHolder> {

    private List<MockTestOption> mockTestOptionList;
    private boolean showRegionalLanguage;

    public MockTestAnswerAdapter(boolean showRegionalLanguage, List<MockTestOption> mockTestOptionList) {
        this.showRegionalLanguage = showRegionalLanguage;
        this.mockTestOptionList = mockTestOptionList;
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

        // Rows are reused across positions, so this state is set on each bind rather than once in
        // the holder.
        holder.radioButton.setChecked(false);
        holder.radioButton.setEnabled(false);
        holder.rootItem.setBackgroundResource(android.R.color.transparent);

        // Regional text is used only when it is asked for and present.
        if (showRegionalLanguage && option.getOption_regional() != null) {
            // Only a null regional text falls back; an empty regional string is still passed on.
            UtilMethod.handleWebText(holder.webView, holder.optionText, option.getOption_regional());
        } else {
            UtilMethod.handleWebText(holder.webView, holder.optionText, option.getOption());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mockTestOptionList == null ? 0 : mockTestOptionList.size();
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
