package com.telretix.app.filter;

/**
 * Common base of the filter categories and their options. It declares no JSON keys; each
 * subclass owns its keys.
 */
public class FilterBaseModel {


}
