// Stand-in for MultiType-FilePicker's com.vincent.filepicker.filter.entity.AudioFile (the app's customised fork; not
// served by any registry).
package com.vincent.filepicker.filter.entity;

public class AudioFile extends BaseFile {
}
