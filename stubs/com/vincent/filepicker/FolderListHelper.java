// Stand-in for MultiType-FilePicker's com.vincent.filepicker.FolderListHelper (the app's customised fork; not
// served by any registry). The app only declares a field of this type, so it carries nothing.
package com.vincent.filepicker;

public class FolderListHelper {
}
