/*
 * Lists a course's quizzes in the shared list tab. A tap on a quiz opens QuizIntroductionActivity
 * with the quiz id and a flag saying it came from this list.
 */
package com.telretix.app.mycourse.fragment;

import android.content.Intent;

import com.multilevelview.models.RecyclerViewItem;
import com.telretix.app.R;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.response.details.CourseQuiz;

/**
 * "Quiz" tab of the course player: the quizzes of each topic. A tap opens the quiz introduction.
 */
public class CourseDetailQuizFragment extends CourseDetailListFragment {

    public CourseDetailQuizFragment() {
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.no_quiz_available;
    }

    @Override
    public void onTopicClick(RecyclerViewItem object) {
        if (object instanceof CourseQuiz && ((CourseQuiz) object).getId() != null) {
            Intent intent = new Intent(getActivity(), QuizIntroductionActivity.class);
            // The id is parsed from its text, so id 12 goes as the int 12. Text that is not a
            // whole number throws NumberFormatException.
            intent.putExtra("QUIZ_ID", Integer.parseInt(((CourseQuiz) object).getId().toString()));
            intent.putExtra("FROM_QUIZ_LIST", true);
            startActivity(intent);
        }
    }
}
