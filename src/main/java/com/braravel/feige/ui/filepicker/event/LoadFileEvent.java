/*
 * Carries a list of picked files and, optionally, a position within it; the one-argument
 * constructor leaves index at 0.
 */
package com.braravel.feige.ui.filepicker.event;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.util.List;

public class LoadFileEvent {

    public List<NormalFile> list;
    public int index;

    public LoadFileEvent(List<NormalFile> list, int index){
        this.list =list;
        this.index=index;
    }

    public LoadFileEvent(List<NormalFile> list){
        this.list =list;
    }
}
