package com.braravel.feige.ui.home.model;

/**
 * Type argument of the file repositories and of SearchFileAdapter. No field of it is read or
 * written anywhere, so it carries none.
 */
public class FileEntity {
}
