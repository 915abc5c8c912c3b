/*
 * Bottom sheet built from a FilterBaseResponse passed through its arguments. onCreateView restores
 * the response and fills the category spinner. Each category pick refills the sub-category and
 * subject spinners through showOptionsOf, each list with "All" at position 0. onDone reads the
 * three spinner positions back against the same category list, shifting one past "All" to find the
 * chosen ids, and adds the sort key. It then dismisses the sheet and delivers the list to the
 * parent fragment or, failing that, the activity.
 */
package com.telretix.app.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.telretix.app.R;
import com.telretix.app.mocktest.model.mock_enum.Sort;
import com.telretix.app.viewall_model.SubjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that filters a view-all list: a home category, one of its sub-categories, a
 * subject (quiz lists) and a sort order. Done hands the picks to the host as
 * [Integer category, Integer sub-category, Integer subject, String sort]; 0 stands for "all".
 */
public class ActionBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private static final String ARG_FILTER_RESPONSE = "filter_response";
    private static final String ARG_SELECTED_CATEGORY = "selected_category";
    private static final String ARG_IS_QUIZ = "is_quiz";
    private static final String ARG_SHOW_SUBJECT = "show_subject";
    private static final String ARG_SHOW_SORT = "show_sort";

    /**
     * Receives the picks when Done is tapped; the host activity (or parent fragment) implements it.
     */
    public interface OnDoneClickListener {
        void onDoneClick(ArrayList<Object> filterList);
    }

    /**
     * Starts empty, so a response without categories still gives working spinners holding only
     * "All".
     */
    private List<FilterCategoryBaseModel> mCategories = new ArrayList<>();
    private Spinner mCategorySpinner, mSubCategorySpinner, mSubjectSpinner;
    private TextView mSubjectLabel;
    private RadioGroup mSortGroup;
    /**
     * True when either the quiz or the show-subject argument is set; showOptionsOf also needs at
     * least one subject before the subject row appears.
     */
    private boolean mShowSubject;

    /**
     * The response travels as JSON in the arguments, so the sheet survives being recreated.
     * selectedCategory is the index of the category to preselect; an index outside the list
     * preselects the first one.
     */
    public static ActionBottomSheetDialogFragment newInstance(FilterBaseResponse filterBaseResponse, int selectedCategory,
                                                              boolean isQuiz, boolean showSubject, boolean showSort) {
        ActionBottomSheetDialogFragment fragment = new ActionBottomSheetDialogFragment();
        Bundle args = new Bundle();
        // Gson turns the response into a String argument, so it is rebuilt in onCreateView without
        // needing a Parcelable.
        args.putString(ARG_FILTER_RESPONSE, new Gson().toJson(filterBaseResponse));
        args.putInt(ARG_SELECTED_CATEGORY, selectedCategory);
        args.putBoolean(ARG_IS_QUIZ, isQuiz);
        args.putBoolean(ARG_SHOW_SUBJECT, showSubject);
        args.putBoolean(ARG_SHOW_SORT, showSort);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter_bottom_sheet, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // The "{}" default gives an empty response, so without arguments the category list stays
        // empty.
        FilterBaseResponse response = new Gson().fromJson(args.getString(ARG_FILTER_RESPONSE, "{}"), FilterBaseResponse.class);
        if (response != null && response.getResponse() != null) {
            mCategories = response.getResponse();
        }
        mShowSubject = args.getBoolean(ARG_IS_QUIZ) || args.getBoolean(ARG_SHOW_SUBJECT);

        mCategorySpinner = view.findViewById(R.id.filter_category_spinner);
        mSubCategorySpinner = view.findViewById(R.id.filter_subcategory_spinner);
        mSubjectSpinner = view.findViewById(R.id.filter_subject_spinner);
        mSubjectLabel = view.findViewById(R.id.filter_subject_label);
        mSortGroup = view.findViewById(R.id.filter_sort_group);
        // The sort label and radio group share one visibility, and selectedSort checks it to
        // return null when hidden.
        int sortVisibility = args.getBoolean(ARG_SHOW_SORT) ? View.VISIBLE : View.GONE;
        mSortGroup.setVisibility(sortVisibility);
        view.findViewById(R.id.filter_sort_label).setVisibility(sortVisibility);

        List<String> names = new ArrayList<>();
        for (FilterCategoryBaseModel category : mCategories) {
            // A null category name becomes an empty row, so spinner positions still line up with
            // mCategories.
            names.add(category.getValue() != null ? category.getValue() : "");
        }
        mCategorySpinner.setAdapter(spinnerAdapter(names));
        mCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                showOptionsOf(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The direct showOptionsOf call fills the dependent spinners at once for the preselected
        // category instead of relying on the selection callback. E.g. selectedCategory 2 with five
        // categories selects the third.
        int selected = args.getInt(ARG_SELECTED_CATEGORY, 0);
        if (selected >= 0 && selected < mCategories.size()) {
            mCategorySpinner.setSelection(selected);
            showOptionsOf(selected);
        } else {
            // An index outside the list, e.g. -1 or 5 with five categories, shows the first
            // category's options; with no categories both spinners hold only "All".
            showOptionsOf(0);
        }

        view.findViewById(R.id.img_filter_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btn_filter_done).setOnClickListener(v -> onDone());
        return view;
    }

    private ArrayAdapter<String> spinnerAdapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Fills the sub-category and subject spinners from the category at the position; each list
     * starts with "All".
     */
    private void showOptionsOf(int position) {
        // A position outside the list gives no category, leaving only "All" in each spinner.
        FilterCategoryBaseModel category = position >= 0 && position < mCategories.size() ? mCategories.get(position) : null;
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.filter_all));
        if (category != null && category.getOption() != null) {
            for (FilterSubCategoryModel option : category.getOption()) {
                options.add(option.getValue() != null ? option.getValue() : "");
            }
        }
        mSubCategorySpinner.setAdapter(spinnerAdapter(options));

        List<String> subjects = new ArrayList<>();
        subjects.add(getString(R.string.filter_all));
        if (category != null && category.getSubject() != null) {
            for (SubjectModel subject : category.getSubject()) {
                // A subject shows its name, else its value, else an empty row, so the row count
                // always matches the subject list.
                subjects.add(subject.getName() != null ? subject.getName() : (subject.getValue() != null ? subject.getValue() : ""));
            }
        }
        mSubjectSpinner.setAdapter(spinnerAdapter(subjects));
        // More than one entry means at least one real subject besides "All"; otherwise the row
        // stays hidden even on a quiz list.
        int subjectVisibility = mShowSubject && subjects.size() > 1 ? View.VISIBLE : View.GONE;
        mSubjectSpinner.setVisibility(subjectVisibility);
        mSubjectLabel.setVisibility(subjectVisibility);
    }

    private void onDone() {
        int position = mCategorySpinner.getSelectedItemPosition();
        // The category is looked up again by the spinner's current position, so the picks refer to
        // what is on screen.
        FilterCategoryBaseModel category = position >= 0 && position < mCategories.size() ? mCategories.get(position) : null;
        // 0 stands for "all" and is also used when a picked entry's id is null.
        Integer categoryId = 0;
        Integer subCategoryId = 0;
        Integer subjectId = 0;
        if (category != null) {
            categoryId = category.getId() != null ? category.getId() : 0;
            int optionPosition = mSubCategorySpinner.getSelectedItemPosition();
            // Spinner positions sit one past the option list because "All" is at 0, e.g. position
            // 2 picks option index 1. The size check rejects a position the list cannot hold.
            if (optionPosition > 0 && category.getOption() != null && optionPosition <= category.getOption().size()) {
                Integer optionId = category.getOption().get(optionPosition - 1).getId();
                subCategoryId = optionId != null ? optionId : 0;
            }
            int subjectPosition = mSubjectSpinner.getSelectedItemPosition();
            // When the subject row is not shown, its position is ignored and the subject stays 0.
            if (mShowSubject && subjectPosition > 0 && category.getSubject() != null && subjectPosition <= category.getSubject().size()) {
                Integer id = category.getSubject().get(subjectPosition - 1).getId();
                subjectId = id != null ? id : 0;
            }
        }
        ArrayList<Object> filterList = new ArrayList<>();
        filterList.add(categoryId);
        filterList.add(subCategoryId);
        filterList.add(subjectId);
        // The host receives the picks in this order. E.g. category id 7, the option with id 15 at
        // position 2, the "All" subject and Newest checked give [7, 15, 0, "newest"].
        filterList.add(selectedSort());

        OnDoneClickListener listener = null;
        // The parent fragment is preferred, so a sheet shown from a fragment reports there even
        // when its activity also implements the interface.
        if (getParentFragment() instanceof OnDoneClickListener) {
            listener = (OnDoneClickListener) getParentFragment();
        } else if (getActivity() instanceof OnDoneClickListener) {
            listener = (OnDoneClickListener) getActivity();
        }
        // The sheet is dismissed before the callback runs; a host that implements neither
        // interface receives nothing.
        dismiss();
        if (listener != null) {
            listener.onDoneClick(filterList);
        }
    }

    /**
     * The sort key sent to the server, or null when the sort is hidden or nothing is checked.
     */
    private String selectedSort() {
        if (mSortGroup.getVisibility() != View.VISIBLE) {
            return null;
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches no id and
        // falls through to null.
        int checked = mSortGroup.getCheckedRadioButtonId();
        // The value sent is the Sort constant's name, e.g. Sort.low_to_high sends "low_to_high".
        if (checked == R.id.filter_sort_newest) return Sort.newest.name();
        if (checked == R.id.filter_sort_popularity) return Sort.popularity.name();
        if (checked == R.id.filter_sort_low_high) return Sort.low_to_high.name();
        if (checked == R.id.filter_sort_high_low) return Sort.high_to_low.name();
        return null;
    }
}
