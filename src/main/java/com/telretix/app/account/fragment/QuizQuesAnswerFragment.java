package com.telretix.app.account.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telretix.app.R;

import java.util.Locale;

/**
 * The answering screen of a quiz. Arguments: "QUIZ_ID" (int) and "QUIZ_DURATION" (long, the
 * time allowed in milliseconds).
 */
public class QuizQuesAnswerFragment extends Fragment {

    private int mQuizId;
    private long mQuizDuration;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz_ques_answer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mQuizId = args.getInt("QUIZ_ID", 0);
            mQuizDuration = args.getLong("QUIZ_DURATION", 0L);
        }
        TextView durationText = view.findViewById(R.id.quiz_answer_duration);
        durationText.setText(String.format(Locale.ENGLISH, getString(R.string.quiz_time_allowed), mQuizDuration / 60000));
    }
}
