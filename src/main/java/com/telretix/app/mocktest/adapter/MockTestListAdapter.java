/*
 * Lists the mock tests of a package, showing each test's title, section count, duration, question
 * count and maximum marks, and an action button whose label, style and click depend on the attempt
 * and lock state. The checks run in a fixed order: a completed attempt opens the result screen, a
 * locked package shows an expired or unlock button, no attempt opens the instructions, an
 * in-progress attempt resumes the test, and any other status is shown as plain text. setLock,
 * isPayLimitReached and setExtraData only store flags that are read at the next bind, so the
 * caller must set them before the rows are redrawn. For live packages, starting or resuming is
 * allowed only inside the package's time window.
 */
package com.telretix.app.mocktest.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.mocktest.activity.MockInstructionActivity;
import com.telretix.app.mocktest.activity.MockMainTestActivity;
import com.telretix.app.mocktest.activity.MockResultActivity;
import com.telretix.app.mocktest.database.HawkHandler;
import com.telretix.app.mocktest.model.mock_package_details.MockPackageDetailModel;
import com.telretix.app.mocktest.model.mock_package_details.MocktestDetailModel;
import com.telretix.app.mocktest.model.mock_package_details.TotalDuration;
import com.telretix.app.mocktest.model.mock_package_details.TotalMark;
import com.telretix.app.mocktest.model.mock_package_details.TotalQuestion;
import com.telretix.app.mocktest.util.TimeUtil;
import com.telretix.app.utils.AnimMethod;
import com.telretix.app.utils.DialogMethod;
import com.telretix.app.utils.NetworkUtil;

import java.util.List;
import java.util.Locale;

public class MockTestListAdapter extends RecyclerView.Adapter<MockTestListAdapter.MockTestViewHolder> {
    private AppCompatActivity scrn_contxt;
    private List<MockPackageDetailModel> mockPackageDetailModelsList;
    /**
     * checkout_mocktest is called with the row position; getStatus is not called from this
     * adapter.
     */
    private mocktestadapter_interface mListener;
    /**
     * Chooses which row layout onCreateViewHolder inflates. Both layouts must contain every id
     * that MockTestViewHolder looks up.
     */
    private boolean isViewAll;
    /**
     * isLock makes every test without a completed attempt show the locked button.
     * isPayLimitReached decides whether that button reads EXPIRED or UNLOCK.
     */
    private boolean isLock, isPayLimitReached;

    public interface mocktestadapter_interface {
        void getStatus(Long mocktestId);
        void checkout_mocktest(int position);
    }

    private boolean isLive = false;
    private String packageStartDate = "", packageEndDate = "";

    public MockTestListAdapter(AppCompatActivity scrn_contxt, List<MockPackageDetailModel> mockPackageDetailModelsList,
                               boolean isViewAll, mocktestadapter_interface mListener) {
        this.scrn_contxt = scrn_contxt;
        // The caller's list is kept by reference, so updateList and clearList change that same
        // list.
        this.mockPackageDetailModelsList = mockPackageDetailModelsList;
        this.isViewAll = isViewAll;
        this.mListener = mListener;
    }

    /**
     * Stores the flag without redrawing; it takes effect at the next bind, and the unlock click
     * also reads it at tap time.
     */
    public void isPayLimitReached(boolean limitReached) {
        isPayLimitReached = limitReached;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    /**
     * Appends to the current rows instead of replacing them.
     */
    public void updateList(List<MockPackageDetailModel> lst) {
        mockPackageDetailModelsList.addAll(lst);
        notifyDataSetChanged();
    }

    /**
     * isLive switches on the time-window check in isTestEligible. The dates are passed to TimeUtil
     * as given.
     */
    public void setExtraData(boolean isLive, String packageStartDate, String packageEndDate) {
        this.isLive = isLive;

        this.packageStartDate = packageStartDate;
        this.packageEndDate = packageEndDate;
    }

    @NonNull
    @Override
    public MockTestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MockTestViewHolder(LayoutInflater.from(scrn_contxt)
                .inflate(isViewAll ? R.layout.row_view_all_mock_test : R.layout.row_item_attempt_mock_test, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MockTestViewHolder holder, int position) {
        // An entry may have no test; that case shows the empty row in the else branch below.
        MocktestDetailModel mocktest = mockPackageDetailModelsList.get(position).getMocktest();

        if(mocktest != null) {
            holder.txt_mock_test_name.setText(mocktest.getTitle());
            // The section count is text, so the singular label is used only for exactly "1".
            holder.txt_total_section.setText(mocktest.getSectionsCount());

            if (mocktest.getSectionsCount().equals("1")) {
                holder.txt_section.setText("Section");
            } else {
                holder.txt_section.setText("Sections");
            }

            // Only the first entry of each total list is used. When a list is missing or empty,
            // the view keeps whatever text the recycled holder already had.
            if (mocktest.getTotalDuration() != null && mocktest.getTotalDuration().size() > 0) {
                holder.txt_duration.setText(String.format(Locale.ENGLISH, "%d Mins",
                        mocktest.getTotalDuration().get(0).getTotalDuration()));
            }
            if (mocktest.getTotalQuestion() != null && mocktest.getTotalQuestion().size() > 0) {
                holder.txt_question_count.setText(String.format("%s",
                        mocktest.getTotalQuestion().get(0).getTotalQuestion()));
            }
            if (mocktest.getTotalMarks() != null && mocktest.getTotalMarks().size() > 0) {
                holder.txt_max_marks.setText(String.format("%s",
                        mocktest.getTotalMarks().get(0).getTotalMarks()));
            }

            // The raw status is the default label, which is kept by the final else branch when no
            // other case applies.
            holder.txt_submit.setText(mocktest.getMt_attempt_status());

            // A completed attempt is checked before the lock, so results stay reachable even when
            // the package is locked.
            if (mocktest.getMt_attempt_id() != -1 &&
                    mocktest.getMt_attempt_status().trim().equalsIgnoreCase("completed")) {
                holder.txt_submit.setText("SEE RESULT");
                holder.txt_submit.setTextColor(scrn_contxt.getResources().getColor(R.color.color_result_text));
                holder.txt_submit.setBackgroundResource(R.drawable.rounded_result);
                holder.txt_submit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.txt_submit.setOnClickListener(v -> {
                    // The test of this row is stored in HawkHandler before the network check, as
                    // the model for the next screen.
                    HawkHandler.setMocktestDetailModel(mockPackageDetailModelsList.get(position).getMocktest());
                    AnimMethod.bounceEffect(scrn_contxt, v);

                    if(NetworkUtil.checkNetworkStatus(scrn_contxt)) {
                        scrn_contxt.startActivity(new Intent(scrn_contxt, MockResultActivity.class)
                                .putExtra("attempt_id", String.valueOf(mocktest.getMt_attempt_id())));
                    }else
                        Toast.makeText(scrn_contxt, "No internet. Please try again later", Toast.LENGTH_SHORT).show();
                });
            } else {
                if (isLock) {
                    // The EXPIRED button has no bounce or action, because the click listener below
                    // does nothing while isPayLimitReached is true.
                    if (isPayLimitReached) {
                        holder.txt_submit.setText("EXPIRED");
                        holder.txt_submit.setTextColor(scrn_contxt.getResources().getColor(R.color.color_expired_text));
                        holder.txt_submit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        holder.txt_submit.setBackgroundResource(R.drawable.rounded_expired);
                    } else {
                        holder.txt_submit.setText("UNLOCK");
                        Drawable img = scrn_contxt.getResources().getDrawable( R.drawable.ic_lock);
                        holder.txt_submit.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                        holder.txt_submit.setCompoundDrawablePadding(5);
                        holder.txt_submit.setBackgroundResource(R.drawable.rounded_to_unlock);
                        holder.txt_submit.setTextColor(scrn_contxt.getResources().getColor(R.color.color_unlock_text));
                    }
                    // One listener serves both the expired and the unlock state; it checks
                    // isPayLimitReached when tapped, not when bound.
                    holder.txt_submit.setOnClickListener(v -> {
                        if (!isPayLimitReached) {
                            AnimMethod.bounceEffect(scrn_contxt, v);

                            if(NetworkUtil.checkNetworkStatus(scrn_contxt))
                                mListener.checkout_mocktest(position);
                            else
                                Toast.makeText(scrn_contxt, "No internet. Please try again later", Toast.LENGTH_SHORT).show();

                        }
                    });

                } else if (mocktest.getMt_attempt_id() == -1) {
                    // An attempt id of -1 means the test has not been started, so the button leads
                    // to the instruction screen.
                    holder.txt_submit.setText("Attempt now");
                    holder.txt_submit.setBackgroundResource(R.drawable.rounded_attempt_now);
                    holder.txt_submit.setTextColor(scrn_contxt.getResources().getColor(R.color.color_attempt_text));
                    holder.txt_submit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.txt_submit.setOnClickListener(v -> {
                        AnimMethod.bounceEffect(scrn_contxt, v);

                        if(NetworkUtil.checkNetworkStatus(scrn_contxt)) {
                            // For live packages this refuses to start outside the valid time slot
                            // and shows a dialog instead.
                            if(isTestEligible()) {
                                HawkHandler.setMocktestDetailModel(mockPackageDetailModelsList.get(position).getMocktest());

                                Intent intent = new Intent(scrn_contxt, MockInstructionActivity.class);
                                // The flag is set before the activity starts. The ids go as string
                                // extras, built by concatenating them with an empty string.
                                HawkHandler.setMockInstructionCalled(true);
                                intent.putExtra("packageId", "" + mockPackageDetailModelsList.get(position).getPackageId());
                                intent.putExtra("mocktestId", "" + mockPackageDetailModelsList.get(position).getMocktestId());
                                intent.putExtra("mockTestTitle", "" + mockPackageDetailModelsList.get(position).getMocktest().getTitle());
                                scrn_contxt.startActivity(intent);
                            }else {
                                DialogMethod.askUserFor(scrn_contxt, "Alert",
                                        "Mocktest can be attempted only in valid time slot.",
                                        "OK", o -> {});
                            }
                        }else
                            Toast.makeText(scrn_contxt, "No internet. Please try again later", Toast.LENGTH_SHORT).show();
                    });
                } else if (mocktest.getMt_attempt_status().trim().equalsIgnoreCase("in-progress")) {
                    // Resuming skips the instructions and opens the test screen directly with the
                    // existing attempt id.
                    holder.txt_submit.setText("Resume");
                    holder.txt_submit.setBackgroundResource(R.drawable.rounded_resume);
                    holder.txt_submit.setTextColor(scrn_contxt.getResources().getColor(R.color.color_resume_text));
                    holder.txt_submit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    holder.txt_submit.setOnClickListener(v -> {
                        AnimMethod.bounceEffect(scrn_contxt, v);

                        if(NetworkUtil.checkNetworkStatus(scrn_contxt)) {
                            if(isTestEligible()) {
                                HawkHandler.setMockInstructionCalled(true);
                                HawkHandler.setMocktestDetailModel(mockPackageDetailModelsList.get(position).getMocktest());

                                Intent intent = new Intent(scrn_contxt, MockMainTestActivity.class);
                                intent.putExtra("mockTestAttemptId", String.valueOf(mocktest.getMt_attempt_id()));
                                scrn_contxt.startActivity(intent);
                            }else {
                                DialogMethod.askUserFor(scrn_contxt, "Alert",
                                        "Mocktest can be attempted only in valid time slot.",
                                        "OK", o -> {});
                            }
                        }else
                            Toast.makeText(scrn_contxt, "No internet. Please try again later", Toast.LENGTH_SHORT).show();
                    });
                } else {
                    // Any other attempt status is shown as it is, plain and with no action.
                    holder.txt_submit.setBackgroundResource(R.drawable.rounded_expired);
                    holder.txt_submit.setTextColor(scrn_contxt.getResources().getColor(R.color.color_expired_text));
                    holder.txt_submit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // Clearing the listener matters because recycled holders would otherwise keep
                    // a click action from an earlier row.
                    holder.txt_submit.setOnClickListener(null);
                }
            }
        } else {
            // An entry without its test shows an empty row with no action.
            holder.txt_mock_test_name.setText("");
            holder.txt_total_section.setText("");
            holder.txt_duration.setText("");
            holder.txt_question_count.setText("");
            holder.txt_max_marks.setText("");
            holder.txt_submit.setText("");
            // The button's background and colour are left as they were.
            holder.txt_submit.setOnClickListener(null);
        }
    }

    /**
     * Empties the caller's list as well, since it is held by reference.
     */
    public void clearList() {
        mockPackageDetailModelsList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mockPackageDetailModelsList.size();
    }

    /**
     * The max-marks and duration fields are found under the ids txt_Max_value and txt_total_time,
     * and the button under tv_action.
     */
    public static class MockTestViewHolder extends RecyclerView.ViewHolder {
        TextView txt_mock_test_name, txt_question_count, txt_max_marks, txt_duration, txt_section, txt_total_section, txt_submit;

        public MockTestViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_mock_test_name = itemView.findViewById(R.id.txt_mock_test_name);
            txt_question_count = itemView.findViewById(R.id.txt_question_count);
            txt_max_marks = itemView.findViewById(R.id.txt_Max_value);
            txt_duration = itemView.findViewById(R.id.txt_total_time);
            txt_section = itemView.findViewById(R.id.txt_section);
            txt_total_section = itemView.findViewById(R.id.txt_total_section);
            txt_submit = itemView.findViewById(R.id.tv_action);
        }
    }

    /**
     * Tests in packages that are not live can always be started. Live ones depend on
     * TimeUtil.shouldOpenLiveTest with the dates from setExtraData.
     */
    private boolean isTestEligible() {
        if(!isLive)
            return true;

        return TimeUtil.shouldOpenLiveTest(scrn_contxt, packageStartDate, packageEndDate);
    }
}
