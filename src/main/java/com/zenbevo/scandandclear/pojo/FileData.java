/*
 * Mutable record of a File with its lastModified and fileSize values, a type string and a checkbox
 * flag, starting unchecked with an empty type.
 */
package com.zenbevo.scandandclear.pojo;

import java.io.File;

public class FileData {
    public File file;
    public long lastModified;
    public long fileSize;
    public boolean checkBoxStatus;
    public String fileType;
    public FileData(){
        checkBoxStatus = false;
        fileType = "";
    }
}
