package com.braravel.feige.ui.me.model;

public class NumberBean {
}
