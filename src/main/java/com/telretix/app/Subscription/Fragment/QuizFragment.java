/*
 * Dashboard section built on the shared fragment_common layout, whose root stays hidden until
 * quizzes arrive. When the view is created it sets the title and the view-all link, attaches
 * QuizAdapter to a horizontal list backed by this fragment's quizList, and requests the first
 * PER_PAGE attempts. Every branch of the load ends in reportLoaded. isEmpty is false only for a
 * 200 answer holding at least one quiz. A tapped quiz opens its introduction by quiz id.
 */
package com.telretix.app.Subscription.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.account.activity.QuizIntroductionActivity;
import com.telretix.app.account.adapter.QuizAdapter;
import com.telretix.app.home.activity.ViewAllActivity1;
import com.telretix.app.account.model.quiz.MyQuizListBaseResponse;
import com.telretix.app.account.model.quiz.MyQuizListDatum;
import com.telretix.app.network.CommunicationManager;
import com.telretix.app.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Dashboard section "My quizzes": a horizontal strip of the quizzes the student attempted
 * (GET quiz/attempts, first page) through QuizAdapter. A tap opens the quiz, "View all" the
 * quiz list on its "my quizzes" tab. Every outcome is reported to the
 * dashboard with Tag_My_Quiz, so the section chain always goes on.
 */
public class QuizFragment extends Fragment {

    /**
     * Size of the single page requested; this strip never asks for further pages.
     */
    private static final int PER_PAGE = 10;

    private LoadedBaseInterface mLoadedListener;
    private LinearLayout rootLayout;
    private final List<MyQuizListDatum> quizList = new ArrayList<>();
    private QuizAdapter adapter;

    /**
     * Used when the fragment manager recreates the fragment. An instance made this way has no
     * listener and reports nothing.
     */
    public QuizFragment() {
    }

    /**
     * The listener is kept only in this field, not in the arguments, so it is lost if the system
     * recreates the fragment.
     */
    public QuizFragment(LoadedBaseInterface listener) {
        mLoadedListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_common, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootLayout = view.findViewById(R.id.root);
        rootLayout.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_view_all)).setText(R.string.my_quizzes);
        view.findViewById(R.id.view_all).setOnClickListener(v -> startActivity(
                new Intent(getActivity(), ViewAllActivity1.class).putExtra("isMyQuiz", true)));
        RecyclerView recyclerView = view.findViewById(R.id.transation_recycylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // The adapter shares quizList by reference, which lets the click lambda read the tapped
        // quiz straight from it.
        adapter = new QuizAdapter(getContext(), quizList, new ArrayList<>(), position -> {
            if (position != RecyclerView.NO_POSITION) {
                openQuiz(quizList.get(position));
            }
        }, true);
        recyclerView.setAdapter(adapter);
        // This runs on every view creation, so coming back from the back stack fetches and reports
        // again.
        loadMyQuizzes();
    }

    private void loadMyQuizzes() {
        if (!NetworkUtil.checkNetworkStatus(getActivity())) {
            reportLoaded(true);
            return;
        }
        // Always page 1, with the third argument null.
        Call<MyQuizListBaseResponse> call = CommunicationManager.getInstance().getMyQuizList(1, PER_PAGE, null);
        // A null call means no request could be made. It is treated like an empty answer so the
        // dashboard chain is not left waiting.
        if (call == null) {
            reportLoaded(true);
            return;
        }
        call.enqueue(new Callback<MyQuizListBaseResponse>() {
            @Override
            public void onResponse(Call<MyQuizListBaseResponse> call, Response<MyQuizListBaseResponse> response) {
                MyQuizListBaseResponse body = response.body();
                List<MyQuizListDatum> data = body != null && body.getResponse() != null ? body.getResponse().getData() : null;
                // A non-200 code, a missing body or response, or an empty data list all count as
                // empty, and the section stays hidden.
                if (response.code() == 200 && data != null && !data.isEmpty()) {
                    adapter.addToMyQuizList(data);
                    if (rootLayout != null) {
                        rootLayout.setVisibility(View.VISIBLE);
                    }
                    reportLoaded(false);
                } else {
                    reportLoaded(true);
                }
            }

            @Override
            public void onFailure(Call<MyQuizListBaseResponse> call, Throwable t) {
                reportLoaded(true);
            }
        });
    }

    private void reportLoaded(boolean isEmpty) {
        if (mLoadedListener != null) {
            mLoadedListener.onLoaded(isEmpty, SubscriptionDashboardFragment.Tag_My_Quiz);
        }
    }

    private void openQuiz(MyQuizListDatum datum) {
        // The attempt's own quiz id is preferred, falling back to the nested quiz's id. With
        // neither, or when the fragment is detached, the tap does nothing.
        Integer quizId = datum.getQuizId();
        if (quizId == null && datum.getQuiz() != null) {
            quizId = datum.getQuiz().getId();
        }
        if (quizId == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), QuizIntroductionActivity.class);
        // The id is sent as a primitive int extra, together with FROM_QUIZ_LIST set to true.
        intent.putExtra("QUIZ_ID", quizId.intValue());
        intent.putExtra("FROM_QUIZ_LIST", true);
        startActivity(intent);
    }
}
