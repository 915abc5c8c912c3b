package com.telretix.app.forum.model;

/**
 * Reply of POST posts/report.
 */
public class ReportPostModel {
}
