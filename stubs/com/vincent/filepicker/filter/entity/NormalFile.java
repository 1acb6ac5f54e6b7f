// Stand-in for MultiType-FilePicker's com.vincent.filepicker.filter.entity.NormalFile (the app's customised fork; not
// served by any registry).
package com.vincent.filepicker.filter.entity;

public class NormalFile extends BaseFile {
}
