package com.telretix.app.forum.TermsCondition;

/**
 * Reply of the forum terms-and-conditions check and acceptance (GET/POST terms).
 */
public class TermsConditionStatusModel {
}
