/*
 * Keeps its own list of CourseDataModel rows, filled by addToList and emptied by clearList, each
 * of which refreshes the whole view. onBindViewHolder shows the name and author and sends a tap on
 * to CourseDetailedViewActivity with the course id.
 */
package com.telretix.app.mycourse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telretix.app.R;
import com.telretix.app.mycourse.activity.CourseDetailedViewActivity;
import com.telretix.app.viewall_model.CourseDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the student's enrolled courses; a tap opens the course player.
 */
public class MyCourseListAdapter extends RecyclerView.Adapter<MyCourseListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Owned by the adapter; addToList copies the given items in, so later changes to the caller's
     * list are not seen here.
     */
    private final List<CourseDataModel> mCourses = new ArrayList<>();

    public MyCourseListAdapter(Context context) {
        mContext = context;
    }

    public void addToList(List<CourseDataModel> courses) {
        // A null page is ignored, leaving the rows and the view unchanged.
        if (courses != null) {
            mCourses.addAll(courses);
            // notifyDataSetChanged rebinds every row, the unchanged ones included.
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        mCourses.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_my_course, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CourseDataModel course = mCourses.get(position);
        holder.courseName.setText(course.getCourse_name());
        // A course without an author shows an empty author line.
        holder.courseAuthor.setText(course.getAuthor() != null ? course.getAuthor().getName() : "");
        holder.itemView.setOnClickListener(v -> {
            // A course with a null id does nothing on tap.
            if (course.getId() != null) {
                Intent intent = new Intent(mContext, CourseDetailedViewActivity.class);
                // The id is narrowed to an int with intValue() and put under the "CourseId" key.
                intent.putExtra("CourseId", course.getId().intValue());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCourses.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView courseName;
        TextView courseAuthor;

        ViewHolder(View itemView) {
            super(itemView);
            courseName = itemView.findViewById(R.id.course_name);
            courseAuthor = itemView.findViewById(R.id.course_author);
        }
    }
}
