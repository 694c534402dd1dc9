package com.seldevo.coolcustomer.widgets;

import java.util.ArrayList;

/**
 * One group of rows with an optional title (empty title: no title line).
 */
public class GroupDescriptor {

    public String title;
    public ArrayList<BaseRowDescriptor> rowDescriptors;

    public GroupDescriptor(String title, ArrayList<BaseRowDescriptor> rowDescriptors) {
        this.title = title;
        this.rowDescriptors = rowDescriptors;
    }

}
