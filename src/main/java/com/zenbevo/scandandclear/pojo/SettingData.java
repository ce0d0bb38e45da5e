/*
 * Mutable holder of scan options: folder and file bounds, checkbox switches, an extension string,
 * layout and sort choices, and a save callback.
 */
package com.zenbevo.scandandclear.pojo;

public class SettingData {
    public int folderMin;
    public int folderMax;
    public float fileMin;
    public float fileMax;
    public boolean checkBoxScanPointFile;
    public boolean checkBoxScanEmptyFolder;
    public boolean checkBoxScanNotHaveExtension;
    public String extFileExtension;
    public boolean checkBoxScanTwo;
    public boolean lastIsFolderLayout;
    public int fileSortType;
    public boolean isIntelligenceScan;
    public SaveSettingData saveSettingData;
    /**
     * Callback handed a whole SettingData to save; the saveSettingData field stays null until one
     * is assigned.
     */
    public interface SaveSettingData{
        void save(SettingData setData);
    }
}
