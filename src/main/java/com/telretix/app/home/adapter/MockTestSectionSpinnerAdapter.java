/*
 * Turns a list of test sections into numbered labels and passes them to the plain name spinner.
 * Only the count of sections matters; their content is not read.
 */
package com.telretix.app.home.adapter;

import android.content.Context;

import com.telretix.app.R;
import com.telretix.app.mocktest.model.mock_test.MockTestSectionMain;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of a mock test's sections, shown as "Section 1", "Section 2", ... in their order.
 */
public class MockTestSectionSpinnerAdapter extends SimpleSpinnerAdapter {

    public MockTestSectionSpinnerAdapter(Context context, List<MockTestSectionMain> sections) {
        super(context, labels(context, sections));
    }

    /**
     * Static, so it can run inside the super(...) call. Three sections give labels numbered 1, 2
     * and 3, and a null list gives an empty spinner.
     */
    private static List<String> labels(Context context, List<MockTestSectionMain> sections) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; sections != null && i < sections.size(); i++) {
            labels.add(context.getString(R.string.lbl_section_n, i + 1));
        }
        return labels;
    }
}
