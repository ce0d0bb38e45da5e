package com.zenbevo.scandandclear.pojo;

/**
 * One box of the filter bar: what it shows (a fixed name such as "directory", or an extension)
 * and whether it is ticked.
 */
public class ShowWhichData {
    public String showWhich;
    public boolean checkBoxStatus;
}
