/*
 * Builds the subscription dashboard as a chain of section fragments, each loaded only after the
 * one before it reports back. For a logged-in user, onViewCreated seeds the list with the STUDENT
 * section. prepareSection maps a section name to a fragment and container id,
 * inflateSectionContainer adds that container to sections_container, and replaceFragment puts the
 * fragment into it. Each section fragment gets this object as its LoadedBaseInterface and calls
 * onLoaded with its tag, and that call picks the next section. mIsRequestSent marks a chain in
 * progress and blocks swipe-to-refresh until the last section clears it, while isEmpty folds the
 * reports so the empty view appears only when every reporting section was empty.
 */
package com.telretix.app.Subscription.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telretix.app.R;
import com.telretix.app.app.PathshalaApplication;
import com.telretix.app.mycourse.fragment.MyCoursesFragment;
import com.telretix.app.utils.SectionItem;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionDashboardFragment extends Fragment implements LoadedBaseInterface {

    private LinearLayout mParentContainer;
    /**
     * Section items added so far, in chain order. It is created only for a logged-in user and
     * stays null otherwise.
     */
    private List<SectionItem> homeSections;
    /**
     * Read once in onCreateView, so a change in login state is picked up only when the view is
     * created again.
     */
    private boolean isUserLogin;
    /**
     * Stays true only while every section reported so far was empty (see onLoaded).
     */
    private boolean isEmpty = false;
    /**
     * True while a chain is running; swipe-to-refresh does nothing until the final section sets it
     * back to false.
     */
    private boolean mIsRequestSent = false;
    /**
     * Static, so all instances share it; it is set false when a chain starts and true when the
     * chain ends.
     */
    public static boolean isLoadedAll=false;
    private SwipeRefreshLayout swipe_to_refresh;

        /**
         * Tags the section fragments pass to onLoaded; each one selects the next step of the
         * chain.
         */
        public static final String Tag_Mocktest = "mocktest";
        public static final String Tag_Transaction = "transaction";
        public static final String Tag_My_Quiz = "my_quiz";
        public static final String Tag_ebook = "Tag_ebook";
        public static final String Tag_Live_Classes = "live_classes";
        public static final String Tag_Course = "course";
        public static final String Tag_educator = "educator";
        public static final String Tag_institute = "institute";

    /**
     * The sections are not restored with this fragment: their containers exist only once the chain
     * has added them, and onViewCreated loads the whole chain again anyway.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            isUserLogin = PathshalaApplication.getInstance().isUserLoggedIn();
        return inflater.inflate(R.layout.fragment_home_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset for every new view, because the shared static flag may still be true from an
        // earlier chain.
        isLoadedAll =false;
        mParentContainer = view.findViewById(R.id.sections_container);
        swipe_to_refresh = view.findViewById(R.id.swipe_to_refresh);
        swipe_to_refresh.setOnRefreshListener(() -> {
            // The refresh spinner is stopped at once rather than when the chain ends.
            swipe_to_refresh.setRefreshing(false);
            if (isUserLogin) {
                if (!mIsRequestSent) {
                    isLoadedAll =false;
                    // The old list and containers are cleared before restarting from STUDENT, so
                    // no section is added twice. homeSections is non-null here because it is
                    // created whenever isUserLogin is true.
                    homeSections.clear();
                    mParentContainer.removeAllViews();
                    if (!mIsRequestSent) {
                        mIsRequestSent = true;
                        homeSections.add(new SectionItem("STUDENT", true));
                        prepareHomeSections(homeSections);
                    }
                }
            }
        });
        if (isUserLogin) {
            homeSections = new ArrayList<>();
            mIsRequestSent = true;
            homeSections.add(new SectionItem("STUDENT", true));
            // Only the first section is prepared here; the others are added one at a time from
            // onLoaded.
            prepareHomeSections(homeSections);
        }
    }


    /**
     * Adds an empty section layout whose id becomes the container id, so replaceFragment can find
     * it by that id; the tag holds the section name. Sections appear in the order they are
     * inflated, which is the chain order.
     */
    private void inflateSectionContainer(String sectionName, int id) {
        try {

            View view = getLayoutInflater().inflate(R.layout.home_dashboard_section, null);
            view.setId(id);
            view.setTag(sectionName);
            mParentContainer.addView(view);
        } catch (Exception e) {

        }
    }

    /**
     * Replaces only when there is a fragment, a non-zero id and an attached activity. This
     * fragment's child fragment manager is used, so the id is resolved in this fragment's view,
     * where inflateSectionContainer put it. The commit runs asynchronously and is allowed after
     * the state is saved: the sections are never restored (see onCreate), so the chain goes on.
     */
    public void replaceFragment(Fragment fragment, int viewId) {

        try {
            if (fragment != null && viewId != 0 && getActivity() != null)
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(viewId, fragment)
                        .commitAllowingStateLoss();
        } catch (Exception e) {

        }
    }

    /**
     * Prepares the items in list order. Within this class it is only ever given a list that holds
     * just the STUDENT item.
     */
    public void prepareHomeSections(List<SectionItem> sectionItems) {
        for (SectionItem section : sectionItems) {
            prepareSection(section);
        }
    }

    private void prepareSection(SectionItem section) {
        try {
            Fragment widgetFragment = null;
            int containerId = 0;


            // A name with no matching case leaves the fragment null and the id 0, so the container
            // is still inflated but replaceFragment skips it. A null name makes the switch throw,
            // and the outer catch swallows that.
            switch (section.getSectionName()) {

                case "sub_live_classes":
                    widgetFragment = new SubScriptionLiveClassesFragment(this);
                    containerId = R.id.fl_live_classes;
                    break;
                case "STUDENT":
                    widgetFragment = new MyCoursesFragment(this);
                    containerId = R.id.fl_course;
                    break;
                case "sub_ebook":
                    widgetFragment = new MyEbookSubscriptionFragment(this);
                    containerId = R.id.fl_ebook_sub;
                    break;
                case "MOCKTEST":
                    widgetFragment = new MyMockTestFragment(this);
                    containerId = R.id.fl_mock_test;
                    break;

                case "QUIZ":
                    widgetFragment = new QuizFragment(this);
                    containerId = R.id.fl_quiz;
                    break;

                case "COMBO":
                    widgetFragment = new TransactionFragment(this);
                    containerId = R.id.fl_transaction;
                    break;
                case "educator_followed":
                    widgetFragment = new EducatorUnfollowFragment(this);
                    containerId = R.id.fl_followeducator;
                    break;

                case "institute_followed":
                    widgetFragment = new InstituteUnfollowFragment(this);
                    containerId = R.id.fl_followInstitute;
                    break;
            }

            try {
                if (section.getSectionName() != null) {
                    inflateSectionContainer(section.getSectionName(), containerId);
                    replaceFragment(widgetFragment, containerId);
                }
            } catch (NullPointerException e) {

            }


        } catch (Exception e) {

        }
    }
    /**
     * Appended after the last section container, so the empty prompt sits below them.
     */
    private void inflate_emptyView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View promptView = layoutInflater.inflate(R.layout.layout_empty_view, null);
        mParentContainer.addView(promptView);
    }

    // Each loaded section queues the next one; the chain ends after transactions or followed institutes.
    @Override
    public void onLoaded(boolean isEmpty, String tag) {
        try {

            // The chain runs Tag_Course, then sub_live_classes, MOCKTEST, sub_ebook, QUIZ and
            // COMBO, and in the EduStore app continues with educator_followed and
            // institute_followed. A tag not listed here, or Tag_educator outside the EduStore app,
            // queues nothing.
            switch (tag) {
                case Tag_Course:
                    mIsRequestSent = true;
                    // The first report sets isEmpty outright, which starts a fresh fold for this
                    // chain.
                    this.isEmpty = isEmpty;
                    SectionItem item = new SectionItem("sub_live_classes", true);
                    homeSections.add(item);
                    prepareSection(item);
                    break;
                case Tag_Live_Classes:
                    mIsRequestSent = true;
                    // isEmpty can only move from true to false. For example, an empty course
                    // report (true) followed by a non-empty live classes report makes it false,
                    // and a later empty mock test report leaves it false.
                    if (this.isEmpty)
                        this.isEmpty = isEmpty;
                    SectionItem item1 = new SectionItem("MOCKTEST", true);
                    homeSections.add(item1);
                    prepareSection(item1);
                    break;

                case Tag_Mocktest:
                    mIsRequestSent = true;
                    if (this.isEmpty)
                        this.isEmpty = isEmpty;
                    SectionItem item2 = new SectionItem("sub_ebook", true);
                    homeSections.add(item2);
                    prepareSection(item2);
                    break;
                case Tag_ebook:
                    mIsRequestSent = true;
                    if (this.isEmpty)
                        this.isEmpty = isEmpty;
                    SectionItem item3 = new SectionItem("QUIZ", true);
                    homeSections.add(item3);
                    prepareSection(item3);
                    break;

                case Tag_My_Quiz:
                    mIsRequestSent = true;
                    if (this.isEmpty)
                        this.isEmpty = isEmpty;
                    SectionItem item4 = new SectionItem("COMBO", true);
                    homeSections.add(item4);
                    prepareSection(item4);
                    break;
                case Tag_Transaction:
                    mIsRequestSent = true;
                    if (this.isEmpty)
                        this.isEmpty = isEmpty;
                    // Outside the EduStore app the chain ends here: refresh is allowed again and
                    // the empty view is added only if all six sections reported empty.
                    if (PathshalaApplication.getInstance().isEduStoreApp()) {
                        SectionItem item5 = new SectionItem("educator_followed", true);
                        homeSections.add(item5);
                        prepareSection(item5);
                    }
                     else {
                        isLoadedAll=true;
                        mIsRequestSent = false;
                        if (this.isEmpty) {
                            inflate_emptyView();
                        }
                    }
                    break;

                case Tag_educator:
                    if (this.isEmpty)
                        this.isEmpty = isEmpty;
                    if (PathshalaApplication.getInstance().isEduStoreApp()) {
                        SectionItem item6 = new SectionItem("institute_followed", true);
                        homeSections.add(item6);
                        prepareSection(item6);
                    }

                    break;
                case Tag_institute:

                    // End of the EduStore chain: refresh is allowed again, and the empty prompt is
                    // added if all eight sections reported empty.
                    mIsRequestSent = false;
                    if (this.isEmpty)
                        this.isEmpty = isEmpty;

                    if (this.isEmpty) {
                        inflate_emptyView();
                    }
                    isLoadedAll=true;
                    break;
            }

        } catch (Exception e) {

        }
    }
}
