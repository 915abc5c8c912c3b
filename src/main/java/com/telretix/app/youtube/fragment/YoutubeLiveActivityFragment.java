package com.telretix.app.youtube.fragment;

/**
 * The earlier name of the YouTube class screen; UpdateYoutubeLiveActivityFragment still logs
 * under this name.
 */
public class YoutubeLiveActivityFragment extends UpdateYoutubeLiveActivityFragment {
}
