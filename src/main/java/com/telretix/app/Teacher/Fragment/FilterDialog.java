/*
 * Builds and shows a dialog for picking a category, a sub category that depends on it, and a sort
 * order, then reports the pick through the listener. Both category spinners start with an "All"
 * entry at position 0, so every spinner position is one ahead of its index in the model list.
 * Picking a category refills the sub category adapter and its parallel list together. Done turns
 * the selected positions back into ids, takes the sort value from a resource array that runs
 * parallel to the labels, dismisses the dialog and calls the quiz or course callback.
 */
package com.telretix.app.Teacher.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.telretix.app.R;
import com.telretix.app.filter.FilterCategoryBaseModel;
import com.telretix.app.filter.FilterSubCategoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter of a view-all list: category, sub category and sort order. Done hands the choice to the
 * listener's quiz or course callback; an id of 0 means "any".
 */
public class FilterDialog {

    private final Activity activity;
    /**
     * May be null; Done then only dismisses the dialog.
     */
    private final OnDoneClickListerner mListener;

    public FilterDialog(Activity activity, OnDoneClickListerner listener) {
        this.activity = activity;
        this.mListener = listener;
    }

    /**
     * Each call builds a fresh Dialog, and no selection carries over between calls.
     */
    public void showDialog(List<FilterCategoryBaseModel> categories, boolean isQuiz) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_filter);

        TextView title = dialog.findViewById(R.id.txt_filter_title);
        Spinner categorySpinner = dialog.findViewById(R.id.spinner_filter_category);
        Spinner subCategorySpinner = dialog.findViewById(R.id.spinner_filter_sub_category);
        Spinner sortSpinner = dialog.findViewById(R.id.spinner_filter_sort);
        title.setText(isQuiz ? R.string.title_filter_quizzes : R.string.title_filter_courses);

        // A null list is treated as empty, which leaves only "All" to choose.
        List<FilterCategoryBaseModel> categoryList = categories != null ? categories : new ArrayList<>();
        List<String> categoryNames = new ArrayList<>();
        // Because "All" sits at position 0, position p maps to categoryList.get(p - 1): picking
        // position 2 selects categoryList.get(1).
        categoryNames.add(activity.getString(R.string.label_all));
        for (FilterCategoryBaseModel category : categoryList) {
            categoryNames.add(category.getValue());
        }
        categorySpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, categoryNames));

        // Holds the sub categories shown after "All", so that sub category spinner position p maps
        // to subCategories.get(p - 1).
        List<FilterSubCategoryModel> subCategories = new ArrayList<>();
        ArrayAdapter<String> subCategoryAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>());
        subCategorySpinner.setAdapter(subCategoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both lists are cleared before the refill so they stay aligned; otherwise the
                // previous category's options would remain.
                subCategories.clear();
                subCategoryAdapter.clear();
                subCategoryAdapter.add(activity.getString(R.string.label_all));
                // "All" or a category whose options are null leaves only "All" in the sub category
                // spinner.
                if (position > 0 && categoryList.get(position - 1).getOption() != null) {
                    for (FilterSubCategoryModel option : categoryList.get(position - 1).getOption()) {
                        subCategories.add(option);
                        subCategoryAdapter.add(option.getValue());
                    }
                }
                subCategoryAdapter.notifyDataSetChanged();
                // Resets to "All" so that a position picked under the previous category is not
                // reused for the new list.
                subCategorySpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sortSpinner.setAdapter(ArrayAdapter.createFromResource(activity, R.array.filter_sort_labels, android.R.layout.simple_spinner_dropdown_item));
        // Indexed by the sort spinner position, so its order must match filter_sort_labels.
        String[] sortValues = activity.getResources().getStringArray(R.array.filter_sort_values);

        dialog.findViewById(R.id.btn_filter_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_filter_done).setOnClickListener(v -> {
            int categoryPos = categorySpinner.getSelectedItemPosition();
            int subCategoryPos = subCategorySpinner.getSelectedItemPosition();
            // For example, position 0 gives 0, and position 2 gives the id of categoryList.get(1),
            // or 0 if that id is null.
            Integer categoryId = categoryPos > 0 && categoryList.get(categoryPos - 1).getId() != null ? categoryList.get(categoryPos - 1).getId() : 0;
            // The size check keeps an out-of-range position from indexing past subCategories.
            Integer subCategoryId = subCategoryPos > 0 && subCategoryPos - 1 < subCategories.size() && subCategories.get(subCategoryPos - 1).getId() != null
                    ? subCategories.get(subCategoryPos - 1).getId() : 0;
            // getSelectedItemPosition returns -1 when nothing is selected, and max turns that into
            // 0. The min on the next line caps the index at the last value: position 5 with three
            // values reads index 2.
            int sortPos = Math.max(sortSpinner.getSelectedItemPosition(), 0);
            String sort = sortValues[Math.min(sortPos, sortValues.length - 1)];
            dialog.dismiss();
            if (mListener != null) {
                if (isQuiz) {
                    // This dialog always passes null as the subject id.
                    mListener.onQuizclick(categoryId, subCategoryId, null, sort);
                } else {
                    mListener.onCourseclick(categoryId, subCategoryId, sort);
                }
            }
        });

        dialog.show();
        // Once the dialog is shown, its window is set to full width with height wrapping the
        // content.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The quiz callback takes an extra subject id that the course callback does not.
     */
    public interface OnDoneClickListerner {
        /** Quiz filter: category, sub category, subject (null = any) and sort. */
        void onQuizclick(Integer categoryId, Integer subCategoryId, Integer subjectId, String sort);

        /** Course filter: category, sub category and sort. */
        void onCourseclick(Integer categoryId, Integer subCategoryId, String sort);
    }
}
