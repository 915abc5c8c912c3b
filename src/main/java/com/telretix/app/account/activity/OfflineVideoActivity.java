/*
 * Reads the download folder once when the screen opens and keeps the files in a list. It shows
 * their names in the same order, so a tapped row position picks the matching file to hand to the
 * full-screen player.
 */
package com.telretix.app.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telretix.app.R;
import com.telretix.app.home.activity.FullScreenVideoViewActivity;
import com.telretix.app.ui.activity.PathshalaActivity;
import com.telretix.app.utils.PathshalaConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the course videos downloaded to the device; a tap plays the file offline.
 */
public class OfflineVideoActivity extends PathshalaActivity {

    /**
     * Kept in the same order as the names shown, so a list position indexes the right file when a
     * row is tapped.
     */
    private final List<File> mVideoFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_video);

        setUpToolBar(getString(R.string.lbl_offline_videos));

        // listFiles returns null when the folder does not exist or cannot be read, and then the
        // list stays empty.
        File[] files = new File(PathshalaConstants.DOWNLOAD_DIRECTORY_VIDEO).listFiles();
        if (files != null) {
            // Sorts by path name, so the rows appear in alphabetical order of file name.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped; only plain files are offered for playback.
                if (file.isFile()) {
                    mVideoFiles.add(file);
                }
            }
        }
        List<String> names = new ArrayList<>();
        for (File file : mVideoFiles) {
            names.add(file.getName());
        }

        ListView listView = findViewById(R.id.offline_video_list);
        TextView emptyText = findViewById(R.id.offline_empty_text);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The empty-state text shows only when no file was found.
        emptyText.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(OfflineVideoActivity.this, FullScreenVideoViewActivity.class);
            // Passes the file's full path along with a flag telling the player it is a local file.
            intent.putExtra("intro_video", mVideoFiles.get(position).getAbsolutePath());
            intent.putExtra("IS_OFFLINE_VIDEO", true);
            startActivity(intent);
        });
    }
}
