// Stand-in for MultiType-FilePicker's com.vincent.filepicker.filter.entity.ImageFile (the app's customised fork; not
// served by any registry).
package com.vincent.filepicker.filter.entity;

public class ImageFile extends BaseFile {
}
