/*
 * Holds one public list of strings, with no accessors or logic.
 */
package com.evletix.coachapp.bean;

import java.util.List;

/**
 * 数据表bean
 */
public class SmartTablesBean {
    public List<String> data;
}
